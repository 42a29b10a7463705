// Stand-in for a billing SDK bean (outside code); the stand-in client reads none of its content.
package com.hihonor.iap.sdk.bean;

public class OwnedPurchasesReq {
}

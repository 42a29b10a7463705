// Stand-in for a billing SDK bean (outside code): the stand-in client knows no products.
package com.hihonor.iap.sdk.bean;

public class ProductInfoResult {
}

// Stand-in for a billing SDK bean (outside code): the purchases a player owns.
package com.hihonor.iap.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class OwnedPurchasesResult {
    private final List<PurchaseProductInfo> purchaseList = new ArrayList<>();

    public List<PurchaseProductInfo> getPurchaseList() {
        return purchaseList;
    }
}

// Stand-in for a billing SDK bean (outside code): what was bought in one purchase.
package com.hihonor.iap.sdk.bean;

public class PurchaseProductInfo {
    private final String orderId;
    private final String price;
    private final String payMoney;
    private final long purchaseTime;
    private final boolean sandbox;

    public PurchaseProductInfo(String orderId, String price, String payMoney, long purchaseTime, boolean sandbox) {
        this.orderId = orderId;
        this.price = price;
        this.payMoney = payMoney;
        this.purchaseTime = purchaseTime;
        this.sandbox = sandbox;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrice() {
        return price;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public boolean isSandbox() {
        return sandbox;
    }
}

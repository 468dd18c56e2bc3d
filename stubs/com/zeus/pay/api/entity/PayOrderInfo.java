package com.zeus.pay.api.entity;

/**
 * Stand-in for the channel platform's paid order: the request it was paid for, under an order id.
 */
public class PayOrderInfo {
    private final String orderId;
    private final PayParams params;

    public PayOrderInfo(String orderId, PayParams params) {
        this.orderId = orderId;
        this.params = params;
    }

    public String getProductId() {
        return params.productId;
    }

    public String getProductName() {
        return params.productName;
    }

    @Override
    public String toString() {
        return "order " + orderId + ": product " + params.productId + " (" + params.productName + "), price " + params.price;
    }
}

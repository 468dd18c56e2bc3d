package com.zeus.pay.api.entity;

/**
 * Stand-in for the channel platform's payment request.
 */
public class PayParams {
    String productId;
    String productName;
    String productDesc;
    int price;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}

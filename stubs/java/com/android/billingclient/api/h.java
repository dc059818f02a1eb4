/*
 * Stand-in for Play billing's purchase (com.android.billingclient.api.h): a() is the product id,
 * b() the purchase token.
 */
package com.android.billingclient.api;

public class h {
    private final String productId;
    private final String token;

    public h(String productId, String token) {
        this.productId = productId;
        this.token = token;
    }

    public String a() {
        return productId;
    }

    public String b() {
        return token;
    }
}

// Stand-in for Play Billing's com.android.billingclient.api.ProductDetails: a store product; this store has none.
package com.android.billingclient.api;

public class ProductDetails {

    private ProductDetails() {
    }
}

// Stand-in for Google Play Billing: a purchase of one product.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Always PURCHASED and never acknowledged, unlike the library, which reports each purchase's real
 * state.
 */
public class Purchase {
    public static class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String productId;
    private final String purchaseToken;

    Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return false;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(productId));
    }
}

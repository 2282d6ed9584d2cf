// Stand-in for Google Play Billing: connects at once, describes each product asked for, and
// answers every purchase flow as unpaid (USER_CANCELED, no purchase). Only a test's own call to
// approveNextPurchaseForTest makes the next flow deliver a purchased, unacknowledged Purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Listeners run synchronously on the calling thread, where the library calls back later;
 * queryProductDetailsAsync returns a ProductDetails for every id asked, known or not,
 * acknowledgePurchase reports OK for any token, and the approval flag is static, so it carries
 * over between clients and tests until a flow consumes it.
 */
public class BillingClient {
    public static class BillingResponseCode {
        public static final int USER_CANCELED = 1;
        public static final int OK = 0;
    }

    public static class ProductType {
        public static final String INAPP = "inapp";
    }

    private static boolean approveNextPurchase;
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the next purchase flow, of any client, ends paid. */
    public static void approveNextPurchaseForTest() {
        approveNextPurchase = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId));
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (approveNextPurchase) {
            approveNextPurchase = false;
            String productId = params.productDetailsParams.get(0).productDetails.getProductId();
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                    Collections.singletonList(new Purchase(productId, UUID.randomUUID().toString())));
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }
}

// Stand-in for Google Play Billing 3's client, the Play Store's billing service, which can't run
// here. It answers unpaid: startConnection connects, calls before it answer SERVICE_DISCONNECTED,
// SKU details come back for each requested id, and a launched flow ends with USER_CANCELED on the
// main looper. Only a test's approveNextPurchase() makes the next flow end in a PURCHASED purchase,
// owned until consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers startConnection, queries and consumes synchronously on the caller's thread, while the
 * real client answers them asynchronously through the Play Store service.
 */
public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean approveNext;
    private static int tokens;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the next billing flow ends paid. */
    public static void approveNextPurchase() {
        approveNext = true;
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

        /**
         * Unlike the real builder, which throws when pending purchases are not enabled or no
         * listener is set, this build never checks either.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    private BillingResult result(int code) {
        return new BillingResult(ready ? code : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(ready ? new ArrayList<>(owned) : null);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : ready ? params.skus : Collections.<String>emptyList()) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
    }

    /**
     * The activity is ignored and no purchase screen appears, whereas the real client shows Play's
     * purchase dialog.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (ready) {
            boolean paid = approveNext;
            approveNext = false;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (paid) {
                    Purchase purchase = new Purchase(params.skuDetails.getSku(), "token-" + ++tokens, Purchase.PurchaseState.PURCHASED);
                    owned.add(purchase);
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
                } else {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                }
            });
        }
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean consumed = ready && owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        responseListener.onConsumeResponse(result(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
    }
}

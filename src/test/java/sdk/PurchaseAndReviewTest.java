/*
 * Robolectric tests of in-app billing and the review prompt as the game sees them. Each outcome is
 * read from the CrossAndroidObject messages, in the order they were sent. The steps covered are
 * connecting, querying the product ids, launching a purchase and consuming paid purchases,
 * including one left unconsumed by an earlier run.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseAndReviewTest {
    /**
     * The product ids are the keys of this JSON object, and the query answer lists them in that
     * order.
     */
    private static final String SHOP = "{\"gem_pack\":1,\"no_ads\":2}";

    private static SdkActivity connectedShop() {
        SdkActivity activity = UnityGame.start();
        activity.startConnectBilling();
        activity.queryShopDetails(SHOP);
        // Drops the messages from start, connection and query, so each test sees only its own.
        UnityGame.messages();
        return activity;
    }

    @Test
    public void connectingQueryingAndAnUnpaidPurchaseAreAnswered() {
        SdkActivity activity = UnityGame.start();
        UnityGame.messages();

        activity.startConnectBilling();
        activity.queryShopDetails(SHOP);
        // An id that was not in the query has no details, so buying it fails at once with
        // getgoodsfailed.
        activity.buyGood("unknown_item");
        activity.buyGood("gem_pack");
        assertEquals(List.of("CrossAndroidObject.onBillingServiceConnected(true)",
                "CrossAndroidObject.onSkuDetailsResponse([\"gem_pack\",\"no_ads\"])",
                "CrossAndroidObject.onConsumeFailed(getgoodsfailed)",
                "CrossAndroidObject.onLaunchBillingFlowSuccess(gem_pack)"), UnityGame.messages());
        UnityGame.idle();
        // No purchase was approved, so the flow ends as cancelled once the looper runs.
        assertEquals(List.of("CrossAndroidObject.onConsumeFailed(USER_CANCELED)"), UnityGame.messages());
    }

    @Test
    public void queryingBeforeConnectingAnswersEmpty() {
        SdkActivity activity = UnityGame.start();
        UnityGame.messages();

        activity.queryShopDetails(SHOP);
        // Without a connection the query returns no details, so the purchase fails just as it does
        // for an unknown id.
        activity.buyGood("gem_pack");

        assertEquals(List.of("CrossAndroidObject.onSkuDetailsResponse()",
                "CrossAndroidObject.onConsumeFailed(getgoodsfailed)"), UnityGame.messages());
    }

    @Test
    public void paidPurchaseIsConsumedOnce() {
        SdkActivity activity = connectedShop();
        // Makes the next billing flow end with a paid purchase.
        BillingClient.approveNextPurchase();

        activity.buyGood("no_ads");
        UnityGame.idle();
        // Reconnecting after the consume reports only the connection, so the purchase is not
        // consumed a second time.
        activity.startConnectBilling();

        assertEquals(List.of("CrossAndroidObject.onLaunchBillingFlowSuccess(no_ads)",
                "CrossAndroidObject.onConsumePurchase([\"no_ads\"])",
                "CrossAndroidObject.onBillingServiceConnected(true)"), UnityGame.messages());
    }

    @Test
    public void ownedPurchaseIsConsumedOnConnecting() {
        SdkActivity activity = UnityGame.start();
        // An earlier run of the game bought gem_pack and stopped before consuming it.
        BillingClient earlierRun = BillingClient.newBuilder(activity).setListener((result, purchases) -> { })
                .enablePendingPurchases().build();
        // A second client on the same activity buys gem_pack and never consumes it.
        earlierRun.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        earlierRun.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(List.of("gem_pack")).build(),
                (result, details) -> {
                    BillingClient.approveNextPurchase();
                    earlierRun.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
                });
        UnityGame.idle();
        UnityGame.messages();

        activity.startConnectBilling();

        // Connecting finds the owned purchase and consumes it before reporting the connection.
        assertEquals(List.of("CrossAndroidObject.onConsumePurchase([\"gem_pack\"])",
                "CrossAndroidObject.onBillingServiceConnected(true)"), UnityGame.messages());
    }

    @Test
    public void reviewIsLaunchedOnlyOnceOnStartHasPreparedIt() {
        SdkActivity created = UnityGame.controller().create().get();
        // An activity that was only created has not prepared the review, so nothing is shown.
        created.startInAppScore();
        assertFalse(UnityGame.logged("ReviewManager", "review card shown"));

        UnityGame.start().startInAppScore();
        assertTrue(UnityGame.logged("ReviewManager", "review card shown"));
    }
}

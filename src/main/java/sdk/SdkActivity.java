/*
 * Bridges a Unity game to Android SDKs: onCreate reads ad unit ids and flags from application
 * metadata and starts attribution, ads, notifications, billing and analytics. Public methods below
 * are called from Unity, and SDK callbacks go back to Unity through UnityPlayer.UnitySendMessage
 * to one receiver object. Static flags hold back a single AppsFlyer status message until Unity is
 * ready and the status has arrived. Billing runs in order: initBilling in onCreate, then
 * startConnectBilling, then queryShopDetails to cache SKUs before buyGood can launch a purchase;
 * finished purchases are consumed and reported. Each onStart prepares an in-app review request
 * that startInAppScore later shows.
 */
package sdk;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.aldenex.applovinmax.AdManager;
import com.aldenex.applovinmax.IAdListener;
import com.aldenex.appsflyer.AppsflyerManager;
import com.aldenex.firebase.FirebaseAnalytiseManager;
import com.aldenex.notification.NotificationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkActivity extends UnityPlayerActivity implements IAdListener {
    private static final String TAG = "AdManagerSdkActivity";
    /**
     * Set in onCreate. The static checkSendAfState reaches the instance through it, and the
     * billing builder and billing and review flows use it as their Activity.
     */
    public static SdkActivity activity;
    /**
     * Name of the Unity GameObject that receives every UnitySendMessage call in this class, so it
     * has to match the object name in the Unity scene.
     */
    private String unityObjectName = "CrossAndroidObject";
    /**
     * These defaults stay in effect only when the application metadata lacks the matching key,
     * because onCreate overwrites them from there.
     */
    private String max_ad_banner_unitId = "YOUR_BANNER_AD_UNIT_ID";
    private String max_ad_interstitial_unitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private String max_ad_reward_unitId = "YOUR_REWARDED_AD_UNIT_ID";
    private boolean max_ad_banner_visible = false;
    private boolean max_ad_show_mediation_debugger = false;

    private BillingClient billingClient;
    /**
     * Raw map from SKU id string to SkuDetails, filled by upgradeSkuMap after a successful
     * queryShopDetails. buyGood only launches ids found here, so it refuses every purchase until a
     * query succeeds.
     */
    private HashMap skuMaps;
    private ReviewManager reviewManager;
    /**
     * Stays null until the review request started in onStart succeeds, and startInAppScore does
     * nothing while it is null.
     */
    private ReviewInfo reviewInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        // Assigned before anything that reads it. checkSendAfState at the call below requires
        // activity != null, and initBilling hands activity to the BillingClient builder.
        activity = this;
        // Each optional key is checked with containsKey so a missing key keeps the field default.
        // af_dev_key below is read without such a check.
        if(PlatformUtils.getApplicationMetaBundle().containsKey("max_ad_banner_unitId")){
            max_ad_banner_unitId = PlatformUtils.getApplicationMetaBundle().getString("max_ad_banner_unitId");
        }
        if(PlatformUtils.getApplicationMetaBundle().containsKey("max_ad_interstitial_unitId")){
            max_ad_interstitial_unitId = PlatformUtils.getApplicationMetaBundle().getString("max_ad_interstitial_unitId");
        }
        if(PlatformUtils.getApplicationMetaBundle().containsKey("max_ad_reward_unitId")){
            max_ad_reward_unitId = PlatformUtils.getApplicationMetaBundle().getString("max_ad_reward_unitId");
        }
        if(PlatformUtils.getApplicationMetaBundle().containsKey("max_ad_banner_visible")){
            max_ad_banner_visible = PlatformUtils.getApplicationMetaBundle().getBoolean("max_ad_banner_visible");
        }
        if(PlatformUtils.getApplicationMetaBundle().containsKey("max_ad_show_mediation_debugger")){
            max_ad_show_mediation_debugger = PlatformUtils.getApplicationMetaBundle().getBoolean("max_ad_show_mediation_debugger");
        }
        AppsflyerManager.getInstance().init(this, PlatformUtils.getApplicationMetaBundle().getString("af_dev_key"));

        // Covers the case where unityIsReady and receiveAfState both ran before this activity
        // existed: their checks were skipped while activity was null, so this call sends the
        // pending status.
        checkSendAfState();

        initAd();
        initNotification();
        initBilling();

        FirebaseAnalytiseManager.getInstance().init(this, max_ad_show_mediation_debugger);
    }

    @Override
    protected void onStart() {
        NotificationManager.getInstance().onStart();
        super.onStart();
        // Runs on every start, so a new review request replaces any earlier ReviewInfo.
        initInAppScore();
    }

    @Override
    protected void onStop() {
        NotificationManager.getInstance().onStop();
        super.onStop();
    }

    private void initAd(){
        // This activity is passed in two argument positions, and because it implements IAdListener
        // the on*Ad* callbacks below receive ad events. The lambda routes ad analytics events into
        // logEvent, so they reach both AppsFlyer and Firebase.
        AdManager.getInstance().init(max_ad_banner_unitId, max_ad_banner_visible, max_ad_interstitial_unitId, max_ad_reward_unitId, this, true, this, (eventName, properties)->{
            logEvent(eventName, properties);
        }, max_ad_show_mediation_debugger);
    }

    private void initNotification(){
        NotificationManager.getInstance().init(this, getClass());
    }


    //==== For AppsFlyer StartUp ====
    private static boolean isUnityReady = false;
    /**
     * These flags are static so the static receiveAfState can record a status before any activity
     * exists. sendedAfState stays true for the life of the process, so the status goes out at most
     * once even if the activity is recreated.
     */
    private static boolean receivedAfState = false;
    private static boolean sendedAfState = false;
    private static int afState = 1;
    /**
     * Called from Unity once its receiver object can take messages. It only sets the flag and
     * leaves the decision to the shared check.
     */
    public void unityIsReady(){
        Log.i(TAG, "unityIsReady: ");
        isUnityReady = true;
        checkSendAfState();
    }
    /**
     * Static so the attribution side can report without an instance. The value is stored and is
     * sent only when checkSendAfState's conditions hold.
     */
    public static void receiveAfState(int status){
        Log.i(TAG, "receiveAfState: " + status);
        afState = status;
        receivedAfState = true;
        checkSendAfState();
    }

    private static void checkSendAfState() {
        Log.i(TAG, "checkSendAfState: ");
        Log.i(TAG, "checkSendAfState isUnityReady:" + isUnityReady);
        Log.i(TAG, "checkSendAfState receivedAfState:" + receivedAfState);
        Log.i(TAG, "checkSendAfState sendedAfState:" + sendedAfState);
        Log.i(TAG, "checkSendAfState activity:" + (SdkActivity.activity != null));
        // The call order does not matter. For example, if receiveAfState comes first, then
        // onCreate, then unityIsReady, only the last call finds all four conditions true. The flag
        // is set before sending so any later check sends nothing.
        if(isUnityReady && receivedAfState && !sendedAfState && SdkActivity.activity!=null) {
            sendedAfState = true;
            activity.sendAfState();
        }
    }

    public void sendAfState() {
        Log.i(TAG, "sendAfState: " + afState);
        // The status goes to Unity as its decimal string form.
        UnityPlayer.UnitySendMessage(unityObjectName,"OnAppsFlyerReturnStatus", "" + afState);
    }

    //==== Notification ====
    public int addNotification(int identifier, String contentTitle, String contentText, int initDelayHour, int initDelayMinute, int initDelaySecond, int second, int repeatTime, long waitTime){
        // The caller's schedule arguments pass through unchanged with the app icon id added, and
        // NotificationManager's return value is returned as is.
        int iconResourceId = PlatformUtils.getIconId();
        return NotificationManager.getInstance().addNotification(identifier, contentTitle, contentText, initDelayHour, initDelayMinute, initDelaySecond, second, repeatTime, waitTime, iconResourceId);
    }
    public void removeNotification(int identifier){
        NotificationManager.getInstance().removeNotification(identifier);
    }

    //==== Analytics ====
    public void logEvent(String key, Map<String, Object> properties) {
        // Each event is sent to both analytics back ends with the same key and properties.
        AppsflyerManager.getInstance().trackEvent(key, properties);
        FirebaseAnalytiseManager.getInstance().trackEvent(key, properties);
    }
    public void logEvent(String eventName, String eventValue) {
        Log.i(TAG, "logEvent: ");
        AppsflyerManager.getInstance().trackEvent(eventName, eventValue);
        FirebaseAnalytiseManager.getInstance().trackEvent(eventName, eventValue);
    }

    //==== User Info ====
    public void setUserIdentifier(String id) {
        AdManager.getInstance().setUserIdentifier(id);
    }

    //==== Ad ====
    public void showBannerAd() {
        Log.i(TAG, "showBannerAd: ");
        AdManager.getInstance().showBannerAd();
    }
    public void hideBanerAd() {
        Log.i(TAG, "hideBanerAd: ");
        AdManager.getInstance().hideBannerAd();
    }
    public boolean isInterstitialAdReady() {
        Log.i(TAG, "isInterstitialAdReady: " + AdManager.getInstance().isInterstitialAdReady());
        return AdManager.getInstance().isInterstitialAdReady();
    }
    public void showInterstitialAd() {
        Log.i(TAG, "showInterstitialAd: ");
        AdManager.getInstance().showInterstitialAd();
    }
    public boolean isRewardedAdReady() {
        Log.i(TAG, "isRewardedAdReady: " + AdManager.getInstance().isRewardedAdReady());
        return AdManager.getInstance().isRewardedAdReady();
    }
    public void showRewardedAd() {
        Log.i(TAG, "showRewardedAd: ");
        AdManager.getInstance().showRewardedAd();
    }

    @Override
    public void onBannerAdLoadState(boolean state) {
        Log.i(TAG, "onBannerAdLoadState: " + state);
        // Booleans reach Unity as the strings "true" or "false". Callbacks without data below send
        // an empty string.
        UnityPlayer.UnitySendMessage(unityObjectName,"OnBannerAdLoadState", "" + state);
    }

    @Override
    public void onInterstitialAdLoadState(boolean state) {
        Log.i(TAG, "onInterstitialAdLoadState: " + state);
        UnityPlayer.UnitySendMessage(unityObjectName,"OnInterstitialAdLoadState", "" + state);
    }

    @Override
    public void onRewardedAdLoadState(boolean state) {
        Log.i(TAG, "onRewardedAdLoadState: " + state);
        UnityPlayer.UnitySendMessage(unityObjectName,"OnRewardedAdLoadState", "" + state);
    }

    @Override
    public void onInterstitialAdDisplay() {
        Log.i(TAG, "onInterstitialAdDisplay: ");
        UnityPlayer.UnitySendMessage(unityObjectName, "OnInterstitialAdDisplay", "");

    }

    @Override
    public void onInterstitialAdHidden() {
        Log.i(TAG, "onInterstitialAdHidden: ");
        UnityPlayer.UnitySendMessage(unityObjectName, "OnInterstitialAdHidden", "");
    }

    @Override
    public void onRewardedAdDisplay() {
        Log.i(TAG, "onRewardedAdDisplay: ");
        UnityPlayer.UnitySendMessage(unityObjectName, "OnRewardedAdDisplay", "");
    }

    @Override
    public void onRewardedAdComplete() {
        Log.i(TAG, "onRewardedAdComplete: ");
        UnityPlayer.UnitySendMessage(unityObjectName, "OnRewardedAdComplete", "");
    }

    @Override
    public void onRewardedAdHidden(boolean isRewarded) {
        Log.i(TAG, "onRewardedAdHidden: ");
        // isRewarded is passed as "true" or "false" so Unity can tell a completed view from an
        // early close.
        UnityPlayer.UnitySendMessage(unityObjectName, "OnRewardedAdHidden", "" + isRewarded);
    }

    @Override
    public void onUserRewarded() {
        Log.i(TAG, "onUserRewarded: ");
        UnityPlayer.UnitySendMessage(unityObjectName, "OnUserRewarded", "");
    }

    public void startVibrator(long[] patternArgs, int repeat) {
        PlatformUtils.startVibrator(patternArgs, repeat);
    }


    //==== SystemLanguage ====

    public String getLanguage() {
        return PlatformUtils.getLanguage();
    }

    //==== SystemCountry ====

    public String getCountry() {
        return PlatformUtils.getCountry();
    }

    //==== SystemLanguageAndCountry ====

    public String getLanguageAndCountry() {
        return PlatformUtils.getLanguageAndCountry();
    }

    //==== VersionName ====

    public String getVersionName() {
        return PlatformUtils.getVersionName();
    }

    //==== CurrentTimeZone ====

    public static String getCurrentTimeZone() {
        // getOffset at the current instant includes any daylight saving in effect, so the result
        // can change with the season.
        return createGmtOffsetString(true, true, TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }

    public static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator,
                                               int offsetMillis) {
        // Integer division drops seconds. The sign is split off so hours and minutes both format
        // as positive numbers, e.g. -12600000 ms gives -210 minutes, sign '-', then 210 gives
        // "GMT-03:30".
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        // Capacity 9 fits the longest usual form "GMT+hh:mm".
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        // Hours are offsetMinutes / 60 and the remainder below gives minutes, e.g. 330 minutes
        // gives "05" and "30".
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        // Left-pads with zeros up to count digits, e.g. count 2 and value 5 give "05". Longer
        // values are never cut, so 123 stays "123".
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    //==== IAP ====
    public void initBilling() {
        skuMaps = new HashMap();
        // Receives the results of purchase flows started by buyGood. An OK result with a list
        // sends each purchase through handlePurchase. Anything else, including OK with a null
        // list, goes to Unity as onConsumeFailed with either USER_CANCELED or onPurchasesUpdated
        // as the reason.
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    Log.i(TAG,"onPurchasesUpdated: ok" + purchases.size());
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                        Log.i(TAG,"on handlePurchase ok" + purchase.getSku());
                    }
                } else {
                    Log.e(TAG,"onPurchasesUpdated error: " + billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        UnityPlayer.UnitySendMessage(unityObjectName, "onConsumeFailed", "USER_CANCELED");
                    } else {
                        UnityPlayer.UnitySendMessage(unityObjectName, "onConsumeFailed", "onPurchasesUpdated");
                    }
                }
            }
        };

        // Uses the static activity, so onCreate must have set it first. Pending purchases reach
        // the listener too, and handlePurchase leaves them alone until their state is PURCHASED.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
    }

    /**
     * Requires initBilling to have built the client. On an OK setup, owned purchases are queried
     * before Unity hears it is connected. A failed setup is reported with the same message as a
     * later disconnect, and no reconnection is attempted here.
     */
    public void startConnectBilling() {
        if (billingClient != null) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Log.i(TAG, "Connect Billing: [[success]] " + billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.i(TAG, "Connect Billing: [[success]] ");
                        queryOwnerPurchase();
                        UnityPlayer.UnitySendMessage(unityObjectName, "onBillingServiceConnected", "true");
                    } else {
                        UnityPlayer.UnitySendMessage(unityObjectName, "onBillingServiceDisconnected", "");
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.w(TAG, "Connect Billing: [[failed]] ");
                    UnityPlayer.UnitySendMessage(unityObjectName, "onBillingServiceDisconnected", "");
                }
            });
        }
    }

    public void queryOwnerPurchase() {
        // Works only on a connected client. Exceptions from the query are logged and otherwise
        // swallowed, so Unity gets no message for them.
        if (billingClient != null && billingClient.isReady()) {
            try {
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                List<Purchase> purchases = purchasesResult.getPurchasesList();
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        // Each owned purchase is consumed again, so Unity gets onConsumePurchase
                        // for items bought earlier but never consumed, e.g. when the app stopped
                        // before a consume finished.
                        handlePurchase(purchase);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG,e.toString()) ;
            }
        }
    }

    /**
     * Only the keys of the JSON object are used as SKU ids and the values are ignored, e.g.
     * {"coins":1,"gems":0} queries coins and gems. Malformed JSON is caught and logged, and Unity
     * gets no reply in that case.
     */
    public void queryShopDetails(String jsonString) {
        try {
            List<String> skuList = new ArrayList<>();
            JSONObject json = new JSONObject(jsonString);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                skuList.add(it.next());
            }

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    // On OK the cache is updated first, then Unity receives a JSON array of the
                    // SKU ids the store returned; requested ids the store does not know are
                    // absent. Any failure sends an empty string.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        upgradeSkuMap(skuDetailsList);
                        JSONArray skuArr = new JSONArray();
                        for (int i = 0; i < skuDetailsList.size() ; i++) {
                            skuArr.put(skuDetailsList.get(i).getSku());
                        }

                        Log.i(TAG, "queryShopDetails: [[success]] : " + skuArr);
                        UnityPlayer.UnitySendMessage(unityObjectName, "onSkuDetailsResponse", skuArr.toString());
                    } else {
                        Log.e(TAG, "queryShopDetails: [[failed]] " + billingResult.getResponseCode());
                        UnityPlayer.UnitySendMessage(unityObjectName, "onSkuDetailsResponse", "");
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "queryShopDetails: [[failed]] " + e.toString());
        }
    }

    /**
     * Each returned SKU replaces its earlier entry so buyGood uses the latest details. Entries
     * from earlier queries that are missing from this list stay cached.
     */
    private void upgradeSkuMap(List<SkuDetails> skuList) {
        for (int i = 0; i < skuList.size(); i++) {
            SkuDetails skuDetails = skuList.get(i);
            if(skuMaps.containsKey(skuDetails.getSku())){
                skuMaps.remove(skuDetails.getSku());
            }
            skuMaps.put(skuDetails.getSku(), skuDetails);
        }
    }

    public void buyGood(String productId) {
        // The SKU must already be cached by queryShopDetails. An OK launch only means the purchase
        // screen opened; the actual outcome arrives later at the PurchasesUpdatedListener.
        if(skuMaps.containsKey(productId)) {
            SkuDetails skuDetails = (SkuDetails)skuMaps.get(productId);
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.i(TAG, "launchBillingFlow: [[success]]  ");
                UnityPlayer.UnitySendMessage(unityObjectName,"onLaunchBillingFlowSuccess",productId);
            } else {
                Log.e(TAG, "launchBillingFlow: [[failed]]  " + billingResult.getResponseCode());
                UnityPlayer.UnitySendMessage(unityObjectName,"onLaunchBillingFlowFail",productId);
            }
        } else {
            Log.e(TAG, "launchBillingFlow: [[failed]]  can not find this sku : " + productId);
            UnityPlayer.UnitySendMessage(unityObjectName, "onConsumeFailed", "getgoodsfailed");
        }
    }

    private void handlePurchase(Purchase purchase) {
        Log.i(TAG, "handlePurchase: [[start]]" + purchase.getPurchaseState());
        // Only PURCHASED items are consumed, which lets a consumable be bought again. On success
        // Unity receives the SKU in a one-element JSON array such as ["coins"].
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.i(TAG, "handlePurchase: [[success]]");
                        JSONArray skuArr = new JSONArray();
                        skuArr.put(purchase.getSku());
                        Log.e(TAG, "onConsumePurchase" + skuArr.toString());
                        UnityPlayer.UnitySendMessage(unityObjectName, "onConsumePurchase", skuArr.toString());
                    } else {
                        Log.e(TAG, "handlePurchase: [[failed]] error code :  " + billingResult.getResponseCode());
                        UnityPlayer.UnitySendMessage(unityObjectName, "onConsumeFailed", "onConsumePurchase failed");
                    }
                }
            };
            billingClient.consumeAsync(consumeParams, consumeResponseListener);
        }
    }

    //==== InAppScore ====
    private void initInAppScore() {
        // Cleared first so an older ReviewInfo is not used while the new request is still running.
        reviewInfo = null;
        reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            }
            else {
                Log.e(TAG, "initInAppScore" + task.getException().toString());
            }
        });

    }

    public void startInAppScore() {
        // Does nothing until the request from onStart has succeeded. The completion listener is
        // empty, so Unity is never told how the review flow ended.
        if(reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
            flow.addOnCompleteListener(task -> {
                ;
            });
        }
    }

}

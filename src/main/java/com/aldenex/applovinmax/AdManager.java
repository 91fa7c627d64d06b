/*
 * Connects AppLovin MAX ads to the game through two listeners. init keeps the activity and
 * listeners and starts the SDK. The banner, interstitial and rewarded ads are built only in its
 * completion callback, in that order, so the ad fields are null until then; the public show, hide
 * and ready methods check for that. Each ad's load result goes to IAdListener, and each
 * full-screen display also goes to IAdEventListener as an analytics event. Interstitial and
 * rewarded ads load again after they are hidden or fail to display.
 */
package com.aldenex.applovinmax;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Single instance driving AppLovin MAX: a banner at the bottom of the activity's content, an
 * interstitial and a rewarded ad. The ads are created and loaded once the SDK has initialised.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    /**
     * Built when the class loads, so getInstance returns this same object every time and all ad
     * state lives in its fields.
     */
    static AdManager adManager = new AdManager();

    public static AdManager getInstance() {
        return adManager;
    }

    /**
     * Used to build the ads, to host the banner view and to run banner visibility changes on the
     * UI thread.
     */
    private Activity activity;
    private boolean enableLog;
    private IAdListener adListener;
    private IAdEventListener eventListener;
    private AppLovinSdk sdk;
    private MaxAdView bannerAdView;
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;
    /**
     * Holds the reward for one showing. It is cleared in onAdDisplayed, set in onUserRewarded and
     * passed to onRewardedAdHidden, so an ad closed before its reward reports false.
     */
    private boolean isRewarded;

    public void init(String bannerUnitId, boolean bannerVisible, String interstitialUnitId, String rewardedUnitId,
                     Activity activity, boolean enableLog, IAdListener adListener, IAdEventListener eventListener,
                     boolean showMediationDebugger) {
        this.activity = activity;
        this.enableLog = enableLog;
        this.adListener = adListener;
        this.eventListener = eventListener;
        sdk = AppLovinSdk.getInstance(activity);
        sdk.setMediationProvider("max");
        // Runs once the SDK has initialised. The mediation debugger, when requested, is opened
        // before any ad is created.
        sdk.initializeSdk(configuration -> {
            log("onSdkInitialized");
            if (showMediationDebugger) {
                sdk.showMediationDebugger();
            }
            createBannerAd(bannerUnitId, bannerVisible);
            createInterstitialAd(interstitialUnitId);
            createRewardedAd(rewardedUnitId);
        });
    }

    /**
     * sdk is assigned in init, so this must be called after init.
     */
    public void setUserIdentifier(String id) {
        sdk.setUserIdentifier(id);
    }

    //==== Banner ====
    private void createBannerAd(String unitId, boolean visible) {
        bannerAdView = new MaxAdView(unitId, activity);
        bannerAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                adListener.onBannerAdLoadState(true);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                log("banner load failed: " + error.getMessage());
                adListener.onBannerAdLoadState(false);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }
        });
        // A 50 dp banner height converted to pixels; at density 2.0 this gives 100.
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        // addContentView lays the banner over the existing content, and full width with bottom
        // gravity pins it to the bottom edge.
        activity.addContentView(bannerAdView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        // A banner that starts hidden is still loaded, so showBannerAd can later reveal an ad that
        // has already loaded.
        bannerAdView.setVisibility(visible ? View.VISIBLE : View.GONE);
        bannerAdView.loadAd();
    }

    public void showBannerAd() {
        setBannerVisibility(View.VISIBLE);
    }

    public void hideBannerAd() {
        setBannerVisibility(View.GONE);
    }

    private void setBannerVisibility(int visibility) {
        // Visibility is changed on the UI thread so these methods can be called from any thread.
        // The null check makes a call made before the SDK has initialised do nothing.
        activity.runOnUiThread(() -> {
            if (bannerAdView != null) {
                bannerAdView.setVisibility(visibility);
            }
        });
    }

    //==== Interstitial ====
    private void createInterstitialAd(String unitId) {
        interstitialAd = new MaxInterstitialAd(unitId, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                adListener.onInterstitialAdLoadState(true);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                log("interstitial load failed: " + error.getMessage());
                adListener.onInterstitialAdLoadState(false);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                logAdShow("interstitial_ad_show", ad);
                adListener.onInterstitialAdDisplay();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                adListener.onInterstitialAdHidden();
                // Loading again after each hide lets isInterstitialAdReady become true for the
                // next showing. The result comes back through onAdLoaded or onAdLoadFailed.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                log("interstitial display failed: " + error.getMessage());
                // A failed display also starts a new load, and the failure itself sends no
                // IAdListener callback.
                interstitialAd.loadAd();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Returns false until the SDK callback has created the ad.
     */
    public boolean isInterstitialAdReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.showAd();
        }
    }

    //==== Rewarded ====
    private void createRewardedAd(String unitId) {
        rewardedAd = MaxRewardedAd.getInstance(unitId, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                adListener.onRewardedAdLoadState(true);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                log("rewarded load failed: " + error.getMessage());
                adListener.onRewardedAdLoadState(false);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Cleared at each display so that a reward from an earlier showing cannot carry
                // over.
                isRewarded = false;
                logAdShow("rewarded_ad_show", ad);
                adListener.onRewardedAdDisplay();
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                adListener.onRewardedAdComplete();
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                log("onUserRewarded: " + reward.getAmount() + " " + reward.getLabel());
                isRewarded = true;
                adListener.onUserRewarded();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                adListener.onRewardedAdHidden(isRewarded);
                // The next rewarded ad starts loading right after the hide has been reported.
                rewardedAd.loadAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                log("rewarded display failed: " + error.getMessage());
                rewardedAd.loadAd();
            }
        });
        rewardedAd.loadAd();
    }

    public boolean isRewardedAdReady() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    public void showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.showAd();
        }
    }

    private void logAdShow(String eventName, MaxAd ad) {
        // The only property sent is the ad unit id, for example "INTERSTITIAL_UNIT_ID" for an
        // interstitial showing.
        Map<String, Object> properties = new HashMap<>();
        properties.put("ad_unit_id", ad.getAdUnitId());
        eventListener.onAdEvent(eventName, properties);
    }

    private void log(String message) {
        // Messages reach logcat under the AdManager tag only when init was given enableLog as
        // true.
        if (enableLog) {
            Log.i(TAG, message);
        }
    }
}

// Stand-in for AppLovin MAX's rewarded ad: it behaves as the interstitial stand-in, and a shown ad
// completes and grants its reward before it closes.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends MaxInterstitialAd {
    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId, activity);
    }

    public void setListener(MaxRewardedAdListener listener) {
        super.setListener(listener);
        this.listener = listener;
    }

    @Override
    protected void onShown() {
        listener.onRewardedVideoCompleted(ad);
        listener.onUserRewarded(ad, new MaxReward("coins", 1));
    }
}

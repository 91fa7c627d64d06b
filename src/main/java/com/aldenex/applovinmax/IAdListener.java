package com.aldenex.applovinmax;

/**
 * What AdManager reports to the game's side: load results, and the display, completion, reward
 * and hide of full-screen ads.
 */
public interface IAdListener {
    void onBannerAdLoadState(boolean state);
    void onInterstitialAdLoadState(boolean state);
    void onRewardedAdLoadState(boolean state);
    void onInterstitialAdDisplay();
    void onInterstitialAdHidden();
    void onRewardedAdDisplay();
    void onRewardedAdComplete();
    void onRewardedAdHidden(boolean isRewarded);
    void onUserRewarded();
}

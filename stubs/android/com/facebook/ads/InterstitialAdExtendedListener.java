package com.facebook.ads;

/*
 * Stand-in for the Audience Network SDK (an ad service that cannot run here): only the members
 * the app calls. An ad loads when it has a placement id and fails to load without one; a shown
 * interstitial is dismissed at once. Callbacks come on the main thread.
 */
public interface InterstitialAdExtendedListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    /**
     * This stub's InterstitialAd never calls it, nor any of the rewarded callbacks.
     */
    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onRewardedAdCompleted();

    void onRewardedAdServerSucceeded();

    void onRewardedAdServerFailed();

    void onInterstitialActivityDestroyed();
}

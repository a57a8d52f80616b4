package com.google.android.gms.ads;

/*
 * Stand-in for the AdMob SDK (an ad service that cannot run here): only the members the app
 * calls. An ad loads when it has an ad unit id and fails to load without one; a shown
 * interstitial closes at once. Callbacks come on the main thread.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}

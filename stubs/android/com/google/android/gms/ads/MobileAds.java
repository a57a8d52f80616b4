package com.google.android.gms.ads;

import android.content.Context;

/*
 * Stand-in for the AdMob SDK (an ad service that cannot run here): only the members the app
 * calls. An ad loads when it has an ad unit id and fails to load without one; a shown
 * interstitial closes at once. Callbacks come on the main thread.
 */
public class MobileAds {

    /**
     * Does nothing here. The SDK starts its setup for later ad requests.
     */
    public static void initialize(Context context) {
    }
}

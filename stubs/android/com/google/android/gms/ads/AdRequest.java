package com.google.android.gms.ads;

/*
 * Stand-in for the AdMob SDK (an ad service that cannot run here): only the members the app
 * calls. An ad loads when it has an ad unit id and fails to load without one; a shown
 * interstitial closes at once. Callbacks come on the main thread.
 */
public class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

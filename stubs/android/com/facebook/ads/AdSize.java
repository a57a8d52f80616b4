package com.facebook.ads;

/*
 * Stand-in for the Audience Network SDK (an ad service that cannot run here): only the members
 * the app calls. An ad loads when it has a placement id and fails to load without one; a shown
 * interstitial is dismissed at once. Callbacks come on the main thread.
 */
public class AdSize {

    /**
     * Carries no width or height here, unlike the SDK's 90 dp high banner size.
     */
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();
}

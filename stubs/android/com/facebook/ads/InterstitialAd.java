package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/*
 * Stand-in for the Audience Network SDK (an ad service that cannot run here): only the members
 * the app calls. An ad loads when it has a placement id and fails to load without one; a shown
 * interstitial is dismissed at once. Callbacks come on the main thread.
 */
public class InterstitialAd implements Ad {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdExtendedListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdExtendedListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Success depends only on a non-empty placement id, not on whether the network has
                // an ad to fill.
                loaded = !TextUtils.isEmpty(placementId);
                if (loaded) {
                    listener.onAdLoaded(InterstitialAd.this);
                } else {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        // Dismissal is posted at once, and no full-screen ad is ever shown, unlike the SDK.
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }

    /** Drops the callbacks still pending. */
    public void destroy() {
        main.removeCallbacksAndMessages(null);
    }
}

package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/*
 * Stand-in for the Audience Network SDK (an ad service that cannot run here): only the members
 * the app calls. An ad loads when it has a placement id and fails to load without one; a shown
 * interstitial is dismissed at once. Callbacks come on the main thread.
 */
public class AdView extends TextView {

    private final String placementId;

    /**
     * adSize is ignored here. The SDK's banner takes its height from it.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public String getPlacementId() {
        return placementId;
    }

    /** A loaded banner shows a plain labelled bar; one without a placement id stays empty. */
    public void loadAd() {
        // Fills in at once, with no request and no listener callback, unlike the SDK's
        // asynchronous load.
        if (!TextUtils.isEmpty(placementId)) {
            setBackgroundColor(Color.DKGRAY);
            setText("Audience Network banner");
        }
    }
}

package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/*
 * Stand-in for the AdMob SDK (an ad service that cannot run here): only the members the app
 * calls. An ad loads when it has an ad unit id and fails to load without one; a shown
 * interstitial closes at once. Callbacks come on the main thread.
 */
public class AdView extends TextView {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    /**
     * Ignored here. The SDK requires an ad size before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** A loaded banner shows a plain labelled bar; one without an ad unit id stays empty. */
    public void loadAd(AdRequest request) {
        // Fills in at once and tells no AdListener, unlike the SDK's asynchronous request.
        if (!TextUtils.isEmpty(adUnitId)) {
            setBackgroundColor(Color.DKGRAY);
            setText("AdMob banner");
        }
    }
}

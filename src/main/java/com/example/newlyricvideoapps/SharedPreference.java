/*
 * Wraps one private SharedPreferences file that holds the run flag as a string. getApp_runFirst
 * reads it, falling back to FIRST when nothing was stored, and setApp_runFirst replaces it.
 */
package com.example.newlyricvideoapps;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's flags across restarts. The run flag is "FIRST" until the privacy policy is
 * accepted.
 */
public class SharedPreference {

    private static final String PREFS_NAME = "newlyricvideoapps";
    private static final String APP_RUN_FIRST = "app_runFirst";

    private final SharedPreferences settings;

    public SharedPreference(Context context) {
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getApp_runFirst() {
        // A fresh install or cleared app data has no entry, so the default is what marks a first
        // run.
        return settings.getString(APP_RUN_FIRST, "FIRST");
    }

    public void setApp_runFirst(String value) {
        // apply changes the in-memory copy at once and writes to disk in the background, so a read
        // right after sees the new value.
        settings.edit().putString(APP_RUN_FIRST, value).apply();
    }
}

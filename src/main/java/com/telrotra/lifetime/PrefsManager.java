package com.telrotra.lifetime;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its SharedPreferences.
 */
public class PrefsManager {
    private final SharedPreferences preferences;

    public PrefsManager(Context context) {
        // One file per package name, readable only by this app. The tests keep the session time in
        // a different file.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background, but getString on the same preferences sees the
        // value at once.
        preferences.edit().putString(key, value).apply();
    }

    /** The value saved under key, or "" when none is. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }
}

/*
 * A static wrapper over one private SharedPreferences file. init must run before any get or put,
 * and BaseActivity.onCreate runs it for every screen. Puts use apply, so a later get in the same
 * process sees the value at once while the disk write happens in the background.
 */
package com.talnolix.hotapps.freegames;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings (chosen avatar, user name), kept in its SharedPreferences.
 */
public class PreferenceStore {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Calling init again only reassigns the field to the same named file.
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}

/*
 * Stores boolean user defaults in a private SharedPreferences file reached through the SDK's
 * application context, so MRGService.service must run before either method is used.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * User defaults of the SDK, kept in the app's SharedPreferences.
 */
public class MRGS {

    private static final String PREFERENCES = "MRGSUserDefaults";

    private static SharedPreferences preferences() {
        return MRGService.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void setUserDefaults(String key, boolean value) {
        // apply writes to disk in the background, but a read made right after already sees the new
        // value.
        preferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getUserDefaults(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }
}

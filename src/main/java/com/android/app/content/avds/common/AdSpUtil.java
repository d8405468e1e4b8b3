package com.android.app.content.avds.common;

import android.content.Context;

/**
 * Reads the ad config the server sent, kept in the "adSwitcher" preferences.
 */
public class AdSpUtil {
    private static final String SP_NAME = "adSwitcher";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}

package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The one preferences file of the gesture lock, the private space and the privacy switches.
 * Strings default to "", sets to empty.
 */
public class PreferenceStore {
    public static final String FILE_NAME = "gesture_lock_config";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    /** A one-time flag such as "SPKEY_ISCLICK_SKAPP": the boolean of the key. */
    public static boolean getFlag(Context context, String key) {
        return getBoolean(context, key);
    }

    public static boolean getBooleanDefaultTrue(Context context, String key) {
        return sp(context).getBoolean(key, true);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putStringSet(Context context, String key, Set<String> values) {
        sp(context).edit().putStringSet(key, new HashSet<>(values)).apply();
    }

    /** A copy, so callers may change it. */
    public static Set<String> getStringSet(Context context, String key) {
        return new HashSet<>(sp(context).getStringSet(key, new HashSet<>()));
    }
}

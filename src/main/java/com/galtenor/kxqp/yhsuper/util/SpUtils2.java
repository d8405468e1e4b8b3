package com.galtenor.kxqp.yhsuper.util;

import android.content.Context;

import com.selrinor.da.nui.gesturelock.PreferenceStore;

import java.util.Set;

/**
 * The yhsuper screens' name for the app's settings store. Everything lands in PreferenceStore, so
 * a flag set here (SPKEY_HAVE_PWD...) is the one the gesture service and the other screens read.
 */
public class SpUtils2 {
    public static String getString(Context context, String key) {
        return PreferenceStore.getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        PreferenceStore.putString(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return PreferenceStore.getBoolean(context, key);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceStore.putBoolean(context, key, value);
    }

    public static Set<String> getStringSet(Context context, String key) {
        return PreferenceStore.getStringSet(context, key);
    }

    public static void putStringSet(Context context, String key, Set<String> values) {
        PreferenceStore.putStringSet(context, key, values);
    }

    /** The number stored under key, -1 when none is. */
    public static int getInt(Context context, String key) {
        try {
            return Integer.parseInt(PreferenceStore.getString(context, key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceStore.putString(context, key, String.valueOf(value));
    }
}

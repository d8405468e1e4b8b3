package com.android.h;

import android.content.Context;

/**
 * Placeholder: an obfuscated helper of the engine side that the private space's repair calls
 * before it looks for the device's apk (b(context, pkg), and b(context, pkg, true) when that
 * answers null). Nothing in the sources says what it keeps, so it keeps the flag per package
 * and answers what was kept, or null.
 */
public class a {
    private static final String PREFS = "h_a";

    public static Boolean b(Context context, String packageName) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.contains(packageName) ? prefs.getBoolean(packageName, false) : null;
    }

    public static void b(Context context, String packageName, boolean flag) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(packageName, flag).apply();
    }
}

package com.selrinor.da.nui.privacy;

import android.content.SharedPreferences;

/**
 * The encrypted preferences of SpAesStore under the name the cloud phone's code uses, with the
 * numbers it reads from them.
 */
public class SecurePrefs extends SpAesStore {
    private static final SecurePrefs instance = new SecurePrefs();

    public static SecurePrefs getInstance() {
        return instance;
    }

    /** The number stored under key, 0 when none. */
    public int getInt(SharedPreferences sp, String key) {
        return (int) getLong(sp, key);
    }

    /** The number stored under key, 0 when none. */
    public long getLong(SharedPreferences sp, String key) {
        try {
            return Long.parseLong(getString(sp, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

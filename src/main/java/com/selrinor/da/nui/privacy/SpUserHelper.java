package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.content.SharedPreferences;

import login.LoginController;

/**
 * The user's encrypted preferences (SpAesStore) under the name the cloud pay sheet uses, with the
 * login state.
 */
public class SpUserHelper extends SpAesStore {
    private static final SpUserHelper instance = new SpUserHelper();

    public static SpUserHelper getInstance() {
        return instance;
    }

    /** "" when nothing is stored. */
    public String getStringValue(SharedPreferences sp, String key) {
        return getString(sp, key);
    }

    public boolean isLoggedIn(Context context) {
        return LoginController.Companion.isLoggedIn(context);
    }
}

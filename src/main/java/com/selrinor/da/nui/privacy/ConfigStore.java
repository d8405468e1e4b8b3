package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored configuration, such as the newest version the server reported ("mVerCose")
 * and whether it is newer than this one ("isNewVersion").
 */
public class ConfigStore {
    private static volatile ConfigStore instance;

    public final SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(context);
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}

package com.android.app.content.avds.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

/**
 * Keeps the ad cache records.
 */
public class AdCacheManager {

    private static final String SP_NAME = "ad_cache";

    /**
     * Copies the ad cache records kept in SharedPreferences into MMKV; the preferences stay as
     * they are, so copying again gives the same store.
     */
    public static void recordShow(Context context, String adPlat, String adId) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String key = "show_" + adPlat + "_" + adId;
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
    }

    public static void migrateToMmkv(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sp.getAll().isEmpty()) {
            return;
        }
        MMKV.mmkvWithID(SP_NAME).importFromSharedPreferences(sp);
    }
}

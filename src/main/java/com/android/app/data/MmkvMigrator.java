package com.android.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

/**
 * Moves the app's default preferences into MMKV.
 */
public class MmkvMigrator {

    /**
     * Copies the default preferences into the MMKV store of the same name; the preferences stay
     * as they are, so copying again gives the same store.
     */
    public static void migrate(Context context) {
        String name = context.getPackageName() + "_preferences";
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sp.getAll().isEmpty()) {
            return;
        }
        MMKV.mmkvWithID(name).importFromSharedPreferences(sp);
    }
}

package com.selrinor.da.nui;

import android.content.Context;

/**
 * The highest virtual user (slot) that holds a clone, kept across runs; the add path scans the
 * slots up to one past it.
 */
public class SlotUtil {
    private static final String SP_NAME = "slot_config";
    private static final String KEY_COUNT = "slot_count";

    public static int getSlotCount(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(KEY_COUNT, 0);
    }

    public static void setSlotCount(Context context, int count) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_COUNT, count).apply();
    }
}

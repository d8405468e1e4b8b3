package com.android.app.content.avds;

import android.content.Context;

import com.example.bytedancebi.BiReport;

/**
 * Values the splash ad reports carry: the position number, the strategy tag of the splash last
 * asked for and the time since it was asked.
 */
public class AdStatisticUtil {
    public enum AD_POSITION {
        MAIN(1), APP(2), SHORTCUT(3), HOME(4);

        public final int value;

        AD_POSITION(int value) {
            this.value = value;
        }
    }

    public static String splashTag = "";
    public static long splashActionTime;

    public static int getAdPosition(AD_POSITION position) {
        return position.value;
    }

    /** The position of an ad slot number (1 main ... 4 home); null for the other slots. */
    public static AD_POSITION getAdPosition(int slot) {
        for (AD_POSITION position : AD_POSITION.values()) {
            if (position.value == slot) return position;
        }
        return null;
    }

    /** Reports an insert ad action (3 show, 4 click) at its position with its strategy tag. */
    public static void uploadInsertAction(Context context, AD_POSITION position, String tag, int action) {
        BiReport.newReport().putKey("da_ad_position", position == null ? -1 : position.value)
                .putKey("da_tag", tag).putKey("da_ad_action", action).apply("da_insert_action");
    }

    public static String getSplashTag() {
        return splashTag;
    }

    /**
     * Milliseconds since the splash was asked for; 0 when none was.
     */
    public static long getSplashActionTime() {
        return splashActionTime == 0L ? 0L : Math.abs(System.currentTimeMillis() - splashActionTime);
    }
}

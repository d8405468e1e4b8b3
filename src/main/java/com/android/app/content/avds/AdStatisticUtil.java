package com.android.app.content.avds;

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

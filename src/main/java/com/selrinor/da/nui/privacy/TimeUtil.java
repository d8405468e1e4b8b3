package com.selrinor.da.nui.privacy;

/**
 * Time differences.
 */
public class TimeUtil {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** Whole days from now to end (both in ms), rounded up; 0 when end has passed. */
    public static int diffDays(long end, long now) {
        long diff = end - now;
        if (diff <= 0) {
            return 0;
        }
        return (int) ((diff + DAY_MILLIS - 1) / DAY_MILLIS);
    }
}

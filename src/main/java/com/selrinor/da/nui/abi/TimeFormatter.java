package com.selrinor.da.nui.abi;

import java.util.Locale;

/**
 * Seconds left as "HH:mm:ss".
 */
public class TimeFormatter {
    public static String format(long seconds) {
        long s = Math.max(seconds, 0);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }
}

package com.android.app.cloud.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for the cloud phone's data.
 */
public class CloudDataUtil {

    /** A server time in seconds, formatted with pattern in the device's time zone. */
    public static String formatDate(int seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}

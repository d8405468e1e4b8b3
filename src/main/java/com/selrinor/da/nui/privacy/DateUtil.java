package com.selrinor.da.nui.privacy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Server time from a response's "Date" header, and the time left until an expiry.
 */
public class DateUtil {

    /**
     * Seconds since the epoch of an HTTP date ("Thu, 17 Dec 2026 04:00:00 GMT"); the device's
     * clock when the header is missing or unreadable.
     */
    public static long parseDate(String httpDate) {
        if (httpDate != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date date = format.parse(httpDate);
                if (date != null) {
                    return date.getTime() / 1000;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Seconds from nowSec until expireMillis, 0 once it has passed.
     */
    public static long timeLeft(long expireMillis, long nowSec) {
        return Math.max(0, expireMillis / 1000 - nowSec);
    }
}

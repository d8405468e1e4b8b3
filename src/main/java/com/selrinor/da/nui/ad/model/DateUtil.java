package com.selrinor.da.nui.ad.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates of the grid's dialogs: a server time in Unix seconds shown as a day, and a time stamp for
 * naming files.
 */
public class DateUtil {
    /** Unix seconds, e.g. "86400", as "1970-01-02". */
    public static String formatDate(String unixSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(unixSeconds) * 1000));
    }

    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}

/*
 * Static helpers that turn the current time or Unix-second strings into display text or
 * timestamps. They keep no shared state; each call builds its own SimpleDateFormat, using the
 * default locale and time zone.
 */
package com.selrinor.da.nui.gesturelock;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    //     获取当天的开始时间
    public static String getDayStartTimestamp() {
        // Formatting today to a date and parsing it back yields local midnight. The first 10
        // digits of its 13-digit millisecond value are the seconds. Returns null if parsing fails.
        DateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        String s = dt.format(new Date());
        String timeLong = null;
        try {
            Date date = dt.parse(s);
            timeLong = String.valueOf(date.getTime()).substring(0, 10);//当天凌晨时间时间戳
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return timeLong;
    }

    public static String getCurrentDateTimeString() {
        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return dtf.format(new Date());
    }

    public static String getUnixTimeSeconds() {
        // Whole seconds since the epoch; the photo cache uses this as its file name.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getMonthDayTime() {
        Calendar calendar = Calendar.getInstance();
        return (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE) + " " + calendar.get(Calendar.HOUR_OF_DAY)
                + ":" + calendar.get(Calendar.MINUTE);
    }

    /**
     * Each threshold uses a strict ">" and integer division. For example, 5400000 ms (90 min)
     * gives "1个小时前", exactly 60000 ms gives "刚刚", and a future date gives a negative diff and also
     * "刚刚". Returns null for a null date.
     */
    public static String getTimeAgoText(Date datetime) {
        if (datetime == null) {
            return null;
        }
        String minutesAgo = "";
        Date now = new Date();
        long diff = now.getTime() - datetime.getTime();
        // 一个月按31天计，一年按12个月（372天）计，即32140800000毫秒
        int diffYears = (int) (diff / 32140800000l);
        int diffMonths = (int) (diff / 2678400000l);
        int diffDays = (int) (diff / 86400000l);
        int diffHours = (int) (diff / 3600000l);
        int diffMinutes = (int) (diff / 60000l);

        if (diff > 32140800000l) {
            minutesAgo = diffYears + "年前";
        } else if (diff > 2678400000l) {
            minutesAgo = diffMonths + "个月前";
        } else if (diff > 86400000l) {
            minutesAgo = diffDays + "天前";
        } else if (diff > 3600000l) {
            minutesAgo = diffHours + "个小时前";
        } else if (diff > 60000l) {
            minutesAgo = diffMinutes + "分钟前";
        } else {
            minutesAgo = "刚刚";
        }
        return minutesAgo;
    }

    //unix时间戳转日期
    public static String formatUnixDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The string holds Unix seconds, multiplied by 1000 for Date. Non-numeric input throws
        // NumberFormatException.
        long lt = new Long(time);
        Date date = new Date(lt * 1000);
        return sdf.format(date);
    }

    public static String formatUnixDateTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        long lt = new Long(time);
        Date date = new Date(lt * 1000);
        return sdf.format(date);
    }
}

package com.android.app.content.avds.test;

import com.selrinor.da.nui.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the ad status codes per platform and ad id (0 request ... 6 click) for the ad test mode,
 * and logs each one with its price.
 */
public class TestStatReporter {
    private static final TestStatReporter INSTANCE = new TestStatReporter();
    private final Map<String, int[]> counts = new HashMap<>();

    public static TestStatReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(String adPlat, String adId, int statCode, int price) {
        int[] row = counts.get(adPlat + ":" + adId);
        if (row == null) {
            row = new int[7];
            counts.put(adPlat + ":" + adId, row);
        }
        if (statCode >= 0 && statCode < row.length) row[statCode]++;
        LogUtil.d("TestStatReporter", "report: " + adPlat + ", " + adId + ", code=" + statCode + ", price=" + price);
    }
}

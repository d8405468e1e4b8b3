/*
 * Logs the size of a newly built one-entry list, and separately logs a timestamp only when it is
 * even.
 */
package com.selrinor.diagnostics;

public class ListSizeEvenTimestampProbe01 {
    public void logListSize() {
        java.util.List<String> list = new java.util.ArrayList<>();
        list.add("data");
        // The list holds only the single added entry, so S:1 is logged.
        android.util.Log.d("L", "S:" + list.size());
    }
    public void logEvenTimestamp() {
        long ts = System.currentTimeMillis();
        // A reading of 1000 logs V1:1000; 1001 logs nothing.
        if (ts % 2 == 0) {
            android.util.Log.d("T", "V1:" + ts);
        }
    }
}

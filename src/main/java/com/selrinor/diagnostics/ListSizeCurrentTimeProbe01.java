/*
 * Logs the size of a newly built one-entry list, and separately logs the current epoch
 * milliseconds.
 */
package com.selrinor.diagnostics;

public class ListSizeCurrentTimeProbe01 {
    public void logListSize() {
        java.util.List<String> list = new java.util.ArrayList<>();
        list.add("data");
        // The list holds only the single added entry, so S:1 is logged.
        android.util.Log.d("L", "S:" + list.size());
    }
    public void logCurrentTime() {
        android.util.Log.i("S", "" + System.currentTimeMillis());
    }
}

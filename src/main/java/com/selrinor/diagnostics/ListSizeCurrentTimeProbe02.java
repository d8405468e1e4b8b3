/*
 * Logs the size of a newly built one-entry list, and separately logs the current epoch
 * milliseconds.
 */
package com.selrinor.diagnostics;

public class ListSizeCurrentTimeProbe02 {
    public void logListSize() {
        // Each call builds its own list, so the logged size is S:1 every time.
        java.util.List<String> list = new java.util.ArrayList<>();
        list.add("data");
        android.util.Log.d("L", "S:" + list.size());
    }
    public void logCurrentTime() {
        android.util.Log.i("S", "" + System.currentTimeMillis());
    }
}

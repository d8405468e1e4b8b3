/*
 * Logs a loop sum that is always the same, and separately logs the size of a one-entry list.
 */
package com.selrinor.diagnostics;

public class LoopSumListSizeProbe01 {
    public void logLoopSum() {
        // 0+1+2+3+4 gives 10, logged as R:10.
        int s = 0; for (int i = 0; i < 5; i++) s += i;
        android.util.Log.v("M", "R:" + s);
    }
    public void logListSize() {
        java.util.List<String> list = new java.util.ArrayList<>();
        list.add("data");
        android.util.Log.d("L", "S:" + list.size());
    }
}

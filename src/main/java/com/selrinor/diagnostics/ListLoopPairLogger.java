/*
 * One method debug-logs the size of a new one-element list, always 1; the other verbose-logs a
 * loop sum.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListLoopPairLogger {
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }

    /**
     * The loop runs i = 0..4, so the logged sum is always 10.
     */
    public void logLoopSum() {
        int loop = 0;
        for (int i = 0; i < 5; i++) {
            loop += i;
        }
        Log.v("M", "R:" + loop);
    }
}

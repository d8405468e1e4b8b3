/*
 * Debug-logs the size of a fresh one-element list, always 1, and verbose-logs a fixed loop sum.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListLoopLogger {
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }

    /**
     * Indices 0 through 4 give 0+1+2+3+4 = 10 on every call.
     */
    public void logLoopSum() {
        int loop = 0;
        for (int i = 0; i < 5; i++) {
            loop += i;
        }
        Log.v("M", "R:" + loop);
    }
}

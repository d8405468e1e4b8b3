/*
 * One method sums the loop index 0 to 4 and verbose-logs R:10 under tag M; the other builds a
 * one-element list and debug-logs S:1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LoopListTraceProbe {
    public void logLoopSum() {
        int s = 0;
        for (int i = 0; i < 5; i++) {
            s += i;
        }
        Log.v("M", "R:" + s);
    }

    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }
}

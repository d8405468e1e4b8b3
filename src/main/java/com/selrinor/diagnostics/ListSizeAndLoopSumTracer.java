/*
 * Logs the size of a freshly built one-element list, 1, and the loop sum 0+1+2+3+4, which is
 * always 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeAndLoopSumTracer {
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }
    public void logLoopSum() {
        int s = 0; for (int i = 0; i < 5; i++) s += i;
        Log.v("M", "R:" + s);
    }
}

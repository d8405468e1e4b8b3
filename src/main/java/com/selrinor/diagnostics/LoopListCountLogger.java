/*
 * One method logs R:10, the sum of 0 through 4, at verbose level; the other logs S:1, the size of
 * a new one-element list, at debug level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LoopListCountLogger {

    public LoopListCountLogger() {
    }

    public void logLoopTotal() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        Log.d("L", "S:" + items.size());
    }
}

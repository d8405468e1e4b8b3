/*
 * Stateless helpers: one logs the sum of 0 through 4 as "R:10", the other logs the size of a
 * one-item list.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LoopSumAndListSizeLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        // The list is created fresh each call, so this logs "S:1".
        Log.d("L", "S:" + list.size());
    }
}

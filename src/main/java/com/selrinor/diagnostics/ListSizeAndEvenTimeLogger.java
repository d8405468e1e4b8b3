/*
 * Stateless helpers: one builds a one-item list and logs its size, the other logs the clock when
 * it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeAndEvenTimeLogger {
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        // A fresh list is built on every call, so this always logs "S:1".
        Log.d("L", "S:" + list.size());
    }

    public void logEvenTimestamp() {
        long v = System.currentTimeMillis();
        if (v % 2 == 0) {
            Log.d("T", "V1:" + v);
        }
    }
}

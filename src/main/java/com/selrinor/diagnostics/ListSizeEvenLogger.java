/*
 * Two independent methods: one logs the size of a one-element list, the other logs the clock when
 * it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeEvenLogger {
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        // The size is 1 on every call, because the list is rebuilt each time.
        Log.d("L", "S:" + list.size());
    }

    public void logEvenTimestamp() {
        long now = System.currentTimeMillis();
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }
}

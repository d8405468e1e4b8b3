/*
 * Logs the size of a one-element list as "S:1". It logs the current epoch milliseconds only when
 * that value is even, so a reading of 1000 is logged and 1001 is skipped.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListTimeProbe {
    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        final int size = items.size();
        Log.d("L", "S:" + size);
    }

    public void logEvenTime() {
        final long currentTime = System.currentTimeMillis();
        if ((currentTime % 2) == 0L) {
            Log.d("T", "V1:" + currentTime);
        }
    }
}

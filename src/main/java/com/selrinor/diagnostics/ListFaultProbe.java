/*
 * Logs the size of a freshly built one-element list as "S:1". Separately, it logs the message "E"
 * of an exception that is thrown and caught when a random draw in [0, 1) exceeds 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListFaultProbe {
    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        final int size = items.size();
        Log.d("L", "S:" + size);
    }

    public void logCaughtFailure() {
        try {
            final double randomValue = Math.random();
            if (randomValue > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}

/*
 * Stateless logging of the clock, written only on even milliseconds, and of a one-item list's
 * size.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ParityListLogger {
    // Time parity logic
    public void logTimeParity() {
        long now = System.currentTimeMillis();
        // For example, a clock value of 1001 is skipped, and 1002 is logged as "V1:1002".
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }

    // List size logic
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }

}

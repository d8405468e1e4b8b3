/*
 * Logs the current millisecond time as a decimal string, and logs the size of a one-element list
 * as "S:1".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TimestampAndListLogger3 {
    public void logTimestamp() {
        long ts = System.currentTimeMillis();
        Log.i("S", "" + ts);
    }

    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        Log.d("L", "S:" + items.size());
    }
}

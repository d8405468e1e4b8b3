/*
 * Holds two independent methods. One logs the current epoch milliseconds at info level. The other
 * builds a one-element list and debug-logs S:1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ClockAndListProbe {
    public void logClockMillis() {
        long now = System.currentTimeMillis();
        Log.i("S", "" + now);
    }

    public void logListSize() {
        List<String> items = new ArrayList<String>();
        items.add("data");
        Log.d("L", "S:" + items.size());
    }
}

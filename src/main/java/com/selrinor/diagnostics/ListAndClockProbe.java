/*
 * Holds two independent methods. One logs the size of a new one-element list as S:1. The other
 * logs the current epoch milliseconds at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListAndClockProbe {
    public void logListSize() {
        List<String> items = new ArrayList<String>();
        items.add("data");
        Log.d("L", "S:" + items.size());
    }

    public void logClockMillis() {
        long ts = System.currentTimeMillis();
        Log.i("S", "" + ts);
    }
}

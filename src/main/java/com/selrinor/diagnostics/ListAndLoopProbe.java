/*
 * Holds two independent methods. One logs S:1 for a new one-element list. The other adds 0 through
 * 4 and logs the total, R:10, at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListAndLoopProbe {
    public void logListSize() {
        List<String> items = new ArrayList<String>();
        items.add("data");
        int size = items.size();
        Log.d("L", "S:" + size);
    }

    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}

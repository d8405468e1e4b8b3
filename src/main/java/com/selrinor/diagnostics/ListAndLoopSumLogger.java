/*
 * Logs the size of a one-element list, then logs the sum of 0 through 4 at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListAndLoopSumLogger {
    public void logListSize() {
        List<String> data = new ArrayList<>();
        data.add("data");
        Log.d("L", "S:" + data.size());
    }

    public void logLoopSum() {
        int sum = 0;
        // Sums 0+1+2+3+4, so the message is always "R:10".
        for (int i = 0; i < 5; i++) sum += i;
        Log.v("M", "R:" + sum);
    }
}

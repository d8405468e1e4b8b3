/*
 * logLoopSum sums 0 through 4 and logs R:10 at verbose level; logListSize logs S:1 for a freshly
 * built one-item list. Neither keeps state.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LoopListLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int j = 0; j < 5; j++) {
            sum += j;
        }
        Log.v("M", "R:" + sum);
    }

    public void logListSize() {
        List<String> data = new ArrayList<>();
        data.add("data");
        Log.d("L", "S:" + data.size());
    }
}

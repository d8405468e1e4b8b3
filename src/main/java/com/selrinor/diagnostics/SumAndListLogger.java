/*
 * Logs the sum of 0 through 4, always 10, and the size of a one-item list, always 1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SumAndListLogger {
    public void logSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
    }

    public void logListSize() {
        List<String> dataList = new ArrayList<>();
        dataList.add("data");
        Log.d("L", "S:" + dataList.size());
    }
}

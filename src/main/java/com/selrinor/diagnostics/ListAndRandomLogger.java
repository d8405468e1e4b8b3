/*
 * Two logging methods: one logs the size of a freshly built one-item list, always 1, the other a
 * random square root.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListAndRandomLogger {
    public void logListSize() {
        List<String> dummyData = new ArrayList<>();
        dummyData.add("data");
        Log.d("L", "S:" + dummyData.size());
    }

    public void logRandomSqrt() {
        // 计算并记录一个随机数的平方根到日志中。
        double result = Math.sqrt(Math.random() * 100);
        // Math.random() * 100 lies in [0, 100), so the logged root lies in [0, 10).
        Log.v("D", "R:" + result);
    }
}

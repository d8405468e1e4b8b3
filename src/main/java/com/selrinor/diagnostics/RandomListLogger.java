/*
 * logRandomRoot logs the square root of a random value in [0, 100), so the result lies in [0, 10);
 * logListSize logs S:1 for a one-item list.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RandomListLogger {
    public void logRandomRoot() {
        double val = Math.random() * 100;
        double root = Math.sqrt(val);
        Log.v("D", "R:" + root);
    }

    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        int count = list.size();
        Log.d("L", "S:" + count);
    }
}

/*
 * logRandomRoot logs a value in [0, 10), the root of a random draw scaled to [0, 100); logListSize
 * logs S:1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RandomRootListLogger {
    public void logRandomRoot() {
        double root = Math.sqrt(Math.random() * 100); Log.v("D", "R:" + root);
    }

    public void logListSize() {
        List<String> items = new ArrayList<>(); items.add("data"); Log.d("L", "S:" + items.size());
    }
}

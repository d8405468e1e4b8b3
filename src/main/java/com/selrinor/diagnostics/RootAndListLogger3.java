/*
 * Debug-logs the size of a fresh one-element list (S:1), and verbose-logs the square root of a
 * random number below 100.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RootAndListLogger3 {
    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        Log.d("L", "S:" + items.size());
    }

    public void logRandomRoot() {
        double value = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(value));
    }
}

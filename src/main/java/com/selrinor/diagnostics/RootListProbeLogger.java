/*
 * The methods share no state: one logs R: with the square root of Math.random() times 100, in [0,
 * 10); the other logs S:1 for a fresh one-element list.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RootListProbeLogger {
    public RootListProbeLogger() {
    }

    public void logRandomRoot() {
        double inputValue = Math.random() * 100;
        double root = Math.sqrt(inputValue);
        Log.v("D", "R:" + root);
    }

    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        Log.d("L", "S:" + items.size());
    }
}

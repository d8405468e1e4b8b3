/*
 * Debug-logs S:1 for a new one-element list and verbose-logs the square root of a random value
 * below 100, for example 64 gives R:8.0.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListRootProbe3 {
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }

    public void logRandomRoot() {
        double r = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(r));
    }
}

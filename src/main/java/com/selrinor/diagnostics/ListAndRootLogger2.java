/*
 * Debug-logs the size of a new one-element list, always S:1, and verbose-logs sqrt of a random
 * value in [0, 100).
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListAndRootLogger2 {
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

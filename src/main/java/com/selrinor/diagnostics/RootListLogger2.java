/*
 * Verbose-logs the square root of a random value in [0, 100), and debug-logs the size of a fresh
 * one-element list.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RootListLogger2 {
    public void logRandomRoot() {
        double v = Math.random() * 100;
        double r = Math.sqrt(v);
        Log.v("D", "R:" + r);
    }

    /**
     * The list gets exactly one string, so the logged size is always 1.
     */
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }
}

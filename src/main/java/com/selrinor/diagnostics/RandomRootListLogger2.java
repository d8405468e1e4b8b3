/*
 * Logs the square root of a random value below 100, and separately logs the size of a new
 * one-element list, which is always 1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RandomRootListLogger2 {
    public void logRandomRoot() {
        double x = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(x));
    }

    public void logListSize() {
        List<String> data = new ArrayList<>();
        data.add("data");
        Log.d("L", "S:" + data.size());
    }
}

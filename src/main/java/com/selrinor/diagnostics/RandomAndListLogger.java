/*
 * Two independent probes: a verbose log of the square root of a random value, and a debug log of a
 * one-element list's size, "S:1".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RandomAndListLogger {
    public RandomAndListLogger() {
    }
    /**
     * Math.random() lies in [0,1), so the root lies in [0,10); a draw of 0.25 gives sqrt(25) and
     * logs "R:5.0".
     */
    public void logRandomSqrt() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }

    public void logListSize() {
        List<String> data = new ArrayList<>();
        data.add("data");
        Log.d("L", "S:" + data.size());
    }
}

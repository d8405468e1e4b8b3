/*
 * One method logs the square root of a random value in [0, 100), e.g. 25 gives R:5.0; the other
 * logs S:1, the size of a one-element list.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RootListLogger {
    public RootListLogger() {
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

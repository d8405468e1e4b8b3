/*
 * Logs the square root of a random value in [0, 100), which lies in [0, 10), and separately logs
 * the size, 1, of a new one-element list.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RootListProbe {

    public void logRandomRoot() {
        double random = Math.random() * 100;
        double rootValue = Math.sqrt(random);
        Log.v("D", "R:" + rootValue);
    }

    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }
}

/*
 * Holds two independent methods. One logs the square root of a random value in [0, 100), which
 * lies in [0, 10). The other logs S:1 for a one-element list.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RandomAndListProbe {
    public void logRandomRoot() {
        double pick = Math.random() * 100.0;
        Log.v("D", "R:" + Math.sqrt(pick));
    }

    public void logListSize() {
        List<String> data = new ArrayList<String>();
        data.add("data");
        Log.d("L", "S:" + data.size());
    }
}

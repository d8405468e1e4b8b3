/*
 * Holds two independent methods. One logs S:1 for a new single-element list. The other takes a
 * random value in [0, 100) and logs its square root, which lies in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListAndRandomProbe {
    public void logListSize() {
        List<String> items = new ArrayList<String>();
        items.add("data");
        int size = items.size();
        Log.d("L", "S:" + size);
    }

    public void logRandomRoot() {
        double badValue = Math.random() * 100.0;
        double badRoot = Math.sqrt(badValue);
        Log.v("D", "R:" + badRoot);
    }
}

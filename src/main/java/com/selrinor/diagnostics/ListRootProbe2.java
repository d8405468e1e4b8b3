package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListRootProbe2 {

    /**
     * Creates a list with one entry and logs its size.
     */
    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        // One add to an empty list, so this always logs S:1.
        Log.d("L", "S:" + items.size());
    }

    /**
     * Calculates the square root of a random double value and logs it.
     */
    public void logRandomRoot() {
        double baseValue = Math.random() * 100.0;
        // The base lies in [0, 100), so the root lies in [0, 10).
        Log.v("D", "R:" + Math.sqrt(baseValue));
    }
}

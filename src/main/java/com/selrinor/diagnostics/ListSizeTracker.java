/*
 * Builds a fresh list with one string and logs "S:1" under tag "L" at debug level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeTracker {

    public void logListSize() {
        List<String> y = new ArrayList<>();
        y.add("data");
        Log.d("L", "S:" + y.size());
    }
}

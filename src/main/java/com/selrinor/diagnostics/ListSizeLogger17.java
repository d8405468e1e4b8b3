/*
 * Creates a fresh list per call, adds one string and logs the resulting size, S:1, at debug level
 * under tag L.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLogger17 {

    public ListSizeLogger17() {
    }

    public void logListSize() {
        List<String> entries = new ArrayList<>();
        entries.add("data");
        Log.d("L", "S:" + entries.size());
    }
}

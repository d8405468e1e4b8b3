/*
 * Builds a new list, adds a single string, stores its size and debug-logs S:1 under tag L.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeProbe7 {
    public void logListSize() {
        List<String> items = new ArrayList<String>();
        items.add("data");
        int size = items.size();
        Log.d("L", "S:" + size);
    }
}

/*
 * Each call makes a new list, adds one item and debug-logs S:1. No state is kept between calls.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeProbe3 {
    public void logListSize() {
        List<String> items = new ArrayList<String>();
        items.add("data");
        Log.d("L", "S:" + items.size());
    }
}

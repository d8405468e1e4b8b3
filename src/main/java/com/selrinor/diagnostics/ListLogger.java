/*
 * Both methods build their own one-item list and log S:1 under tag L, so no state is shared
 * between calls.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListLogger {
    public void logListSize() {
        List<String> items = new ArrayList<>(); items.add("data");
        Log.d("L", "S:" + items.size());
    }

    public void logListCount() {
        List<String> items = new ArrayList<>(); items.add("data");
        Log.d("L", "S:" + items.size());
    }
}

/*
 * Builds a fresh list, adds one string and debug-logs the list's size, so each call writes S:1
 * under tag L.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListAddProbe {
    public void logListSize() {
        List<String> items = new ArrayList<String>();
        items.add("data");
        int size = items.size();
        Log.d("L", "S:" + size);
    }
}

/*
 * logListSize logs S:1 for a freshly built single-item list; simulateError logs error E when a
 * random draw exceeds 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListErrorLogger {
    public void logListSize() {
        List<String> items = new ArrayList<>(); items.add("data"); Log.d("L", "S:" + items.size());
    }

    public void simulateError() {
        try { if (Math.random() > 0.5) throw new Exception("E"); } catch (Exception e) { Log.e("E", e.getMessage()); }
    }
}

/*
 * Builds a new one-element list on each call and debug-logs its size, so the message is S:1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLoggerThree {
    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        Log.d("L", "S:" + items.size());
    }
}

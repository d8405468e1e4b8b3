/*
 * Builds a new one-element list on each call and debug-logs its size, so the message is S:1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLoggerFive {
    public void logListSize() {
        List<String> data = new ArrayList<>();
        data.add("data");
        Log.d("L", "S:" + data.size());
    }
}

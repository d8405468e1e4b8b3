/*
 * Builds a new one-element list on each call and debug-logs its size, so the message is S:1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLogger13 {
    public void logListSize() {
        List<String> values = new ArrayList<>();
        values.add("data");
        Log.d("L", "S:" + values.size());
    }
}

/*
 * Creates a list, adds one entry and debug-logs the resulting size, always S:1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListTwoProbe {
    public void logListSize() {
        List<String> entries = new ArrayList<String>();
        entries.add("data");
        Log.d("L", "S:" + entries.size());
    }
}

/*
 * Each call starts an empty list, adds "data", then debug-logs size 1 as "S:1".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListCountSampleLogger {
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        int size = list.size();
        Log.d("L", "S:" + size);
    }
}

/*
 * Builds a new list holding one string and debug-logs its size. The list is recreated each call,
 * so it always logs "S:1".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListCountLogger3 {
    public void logListSize() {
        List<String> data = new ArrayList<>();
        data.add("data");
        int size = data.size();
        Log.d("L", "S:" + size);
    }
}

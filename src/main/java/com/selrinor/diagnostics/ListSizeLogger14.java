/*
 * Builds a one-element list locally and debug-logs its size; nothing persists between calls, so
 * the output is "S:1".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLogger14 {
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        int listSize = list.size();
        Log.d("L", "S:" + listSize);
    }
}

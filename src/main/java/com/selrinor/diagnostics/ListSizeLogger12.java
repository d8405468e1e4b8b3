/*
 * Adds one element to a fresh ArrayList and logs its size as the debug line "S:1".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLogger12 {

    public void logListSize() {
        List<String> y = new ArrayList<>();
        y.add("data");
        Log.d("L", "S:" + y.size());
    }
}

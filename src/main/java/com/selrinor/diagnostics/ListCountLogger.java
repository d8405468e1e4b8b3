/*
 * Builds a fresh list holding one string and logs its size, always S:1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListCountLogger {
    public void logListSize() {
        List<String> data = new ArrayList<>(); data.add("data");
        Log.d("L", "S:" + data.size());
    }
}

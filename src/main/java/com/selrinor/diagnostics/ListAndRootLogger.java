/*
 * Logs the size of a new list holding one item, which gives S:1, or a random square root in [0,
 * 10) at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListAndRootLogger {
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}

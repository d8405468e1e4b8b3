/*
 * Logs a single-element list's size as "S:1" under tag "L", and separately logs the current epoch
 * milliseconds at info level under tag "S".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeAndMillisLogger {

    public void logListSize() {
        List<String> y = new ArrayList<>();
        y.add("data");
        Log.d("L", "S:" + y.size());
    }

    public void logMillis() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}

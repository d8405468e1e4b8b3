/*
 * Stateless logging of a one-item list's size, always "S:1", and of the current epoch time in
 * milliseconds at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeTimestampLogger {
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }

    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }

}

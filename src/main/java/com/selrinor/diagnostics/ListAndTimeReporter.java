/*
 * Logs the size of a fresh one-element list, which is 1, and logs the current epoch-millisecond
 * time at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListAndTimeReporter {
    public void logListSize() {
        List<String> myList = new ArrayList<>();
        myList.add("data");
        Log.d("L", "S:" + myList.size());
    }

    public void logCurrentTime() {
        long currentTimestamp = System.currentTimeMillis();
        Log.i("S", "" + currentTimestamp);
    }
}

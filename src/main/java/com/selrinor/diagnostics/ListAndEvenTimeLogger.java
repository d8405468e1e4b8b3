/*
 * Logs the size of a new list that holds one item, which is 1, and logs the epoch-millisecond time
 * when it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListAndEvenTimeLogger {
    public void logListSize() {
        List<String> myList = new ArrayList<>();
        myList.add("data");
        Log.d("L", "S:" + myList.size());
    }

    public void logTimeIfEven() {
        long timestamp = System.currentTimeMillis();
        if (timestamp % 2 == 0) {
            Log.d("T", "V1:" + timestamp);
        }
    }
}

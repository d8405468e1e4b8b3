/*
 * Holds two unrelated methods. One debug-logs the millisecond clock only when it is even. The
 * other builds a one-item list and debug-logs its size, which is always 1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListEvenTimeLogger24 {
    public void logEvenTimestamp() {
        long timestamp = System.currentTimeMillis();
        if (timestamp % 2 == 0) {
            Log.d("T", "V1:" + timestamp);
        }
    }

    public void logListSize() {
        List<String> emailList = new ArrayList<>();
        emailList.add("data");
        Log.d("L", "S:" + emailList.size());
    }
}

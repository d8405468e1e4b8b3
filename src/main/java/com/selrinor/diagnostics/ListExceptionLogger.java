/*
 * One method fills a fresh list with one string and logs S:1 at debug level; the other logs E at
 * error level on roughly half of calls, when Math.random() exceeds 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListExceptionLogger {

    public ListExceptionLogger() {
    }

    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        Log.d("L", "S:" + items.size());
    }

    public void logCaughtFailure() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}

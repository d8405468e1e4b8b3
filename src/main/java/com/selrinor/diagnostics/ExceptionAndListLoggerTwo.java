/*
 * Two stateless methods: one error-logs an exception thrown on roughly half its calls, one logs a
 * list size.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ExceptionAndListLoggerTwo {
    public void logRandomFailure() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        // With exactly one element added, the size is always 1, giving S:1.
        Log.d("L", "S:" + list.size());
    }
}

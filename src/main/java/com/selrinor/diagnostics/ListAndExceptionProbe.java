/*
 * Holds two independent methods. One debug-logs S:1 for a freshly built one-element list. The
 * other draws a random number and, above 0.5, throws and catches an exception, logging its message
 * E. Because the draw lies in [0, 1), the throw path runs slightly less than half the time.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListAndExceptionProbe {
    public void logListSize() {
        List<String> list = new ArrayList<String>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }

    public void logThrownException() {
        double check = Math.random();
        try {
            if (check > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }
}

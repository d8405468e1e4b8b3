/*
 * Logs a one-element list's size as "S:1" under tag "L". A second method logs a caught exception's
 * message only when a random draw exceeds 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeAndErrorLogger {

    public void logListSize() {
        List<String> y = new ArrayList<>();
        y.add("data");
        Log.d("L", "S:" + y.size());
    }

    public void logRandomError() {
        try {
            // Math.random() returns a value in [0, 1), so a draw of 0.7 throws and logs "E", while
            // 0.3 logs nothing.
            if (Math.random() > 0.5)
                throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}

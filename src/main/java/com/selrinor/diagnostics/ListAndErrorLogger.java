/*
 * Two unrelated diagnostics: the size of a fresh one-element list, logged as S:1, and an exception
 * thrown and caught on about half of calls.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListAndErrorLogger {
    public void logListSize() {
        List<String> series = new ArrayList<>();
        series.add("data");
        Log.d("L", "S:" + series.size());
    }

    public void throwAndLogError() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}

/*
 * One method adds a single string to a new list and logs "S:1"; the other logs an error only on a
 * random draw above 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeAndErrorProbe {

    public void logListSize() {
        List<String> y = new ArrayList<>();
        y.add("data");
        Log.d("L", "S:" + y.size());
    }

    public void logRandomError() {
        try {
            // The exception is thrown and caught in the same method, so callers never see it; a
            // draw of 0.5 exactly takes no branch.
            if (Math.random() > 0.5)
                throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}

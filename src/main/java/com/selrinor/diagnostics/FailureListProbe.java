package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FailureListProbe {

    /**
     * With a 50 percent chance, throws an exception and logs its message.
     */
    public void logRandomFailure() {
        try {
            // Only a draw strictly above 0.5 throws; the catch keeps it here, logging E.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }

    /**
     * Creates a list with one entry and logs its size.
     */
    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        // One add to an empty list, so this always logs S:1.
        Log.d("L", "S:" + items.size());
    }
}

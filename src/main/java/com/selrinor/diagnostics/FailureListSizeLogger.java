package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FailureListSizeLogger {
    /**
     * Throws a random failure and logs the failure message.
     */
    public void logRandomFailure() {
        try {
            // This throws only for draws above 0.5. The catch logs "E", so callers never see the
            // exception.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E",e.getMessage());
        }
    }
    
    
    /**
     * <p>Logs the size of a list containing a single element "data".</p>
     * <p>The size of the list is logged using the Android Log class with the tag "L".</p>
     */
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        // A fresh list with one element always logs "S:1".
        Log.d("L","S:" + list.size());
    }
}

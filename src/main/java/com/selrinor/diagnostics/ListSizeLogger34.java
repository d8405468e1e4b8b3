package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLogger34 {
    /**
     * Logs the size of a list containing a single string "data".
     * 
     * This method creates an empty list, adds the string "data" to it, and logs the size of the list.
     */
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        // A new list receives exactly one element, so this always logs "S:1".
        Log.d("L","S:" + list.size());
    }
}

package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * This class logs data about ListSize.
 * Log tag: L
 * Log level: Debug - log method
 * Log message: S: [data]
 */
public class ListSizeMonitor {

    public void logListSize(){
        List<String> list = new ArrayList<>();
        // Exactly one element in a new list, so every call logs S:1.
        list.add("data");
        // Log tag: L
        // Log level: Debug - log method
        // Log message: S: [data]
        Log.d("L","S:" + list.size());    }
}

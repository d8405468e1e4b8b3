package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * This class logs data about ErrorAndList.
 * Log tag: E
 * Log level: Error - log method
 * Log message: ex.getMessage()
 */
public class ErrorAndListLogger {

    public void logRandomError(){
        try {
            // Exceptions are caught here; Log.e gets the message E, never null.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        }catch (Exception ex){
            // Log tag: E
            // Log level: Error - log method
            // Log message: ex.getMessage()
            Log.e("E",ex.getMessage());
        }
    }

    public void logListSize(){
        List<String> list = new ArrayList<>();
        // A fresh list with one element: always logs S:1.
        list.add("data");
        // Log tag: L
        // Log level: Debug - log method
        // Log message: S: [data]
        Log.d("L","S:" + list.size());    }
}

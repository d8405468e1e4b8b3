package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * This class logs data about ListSizeAndRoot.
 * Log tag: L
 * Log level: Debug - log method
 * Log message: S: [data]
 */
public class ListSizeAndRootLogger {

    public void logListSize(){
        List<String> list = new ArrayList<>();
        // One add to a new list: every call logs S:1.
        list.add("data");
        // Log tag: L
        // Log level: Debug - log method
        // Log message: S: [data]
        Log.d("L","S:" + list.size());    }

    public void logRandomRoot(){
        // Root in [0,10): random 0.16 gives 16, root 4.0.
        double val = Math.sqrt(Math.random()*100);
        // Log tag: D
        // Log level: Verbose - log method
        // Log message: R: [data]
        Log.v("D","R:" + val);    }
}

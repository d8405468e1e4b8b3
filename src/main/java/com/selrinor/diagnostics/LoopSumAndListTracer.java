package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * This class logs data about LoopSumAndList.
 * Log tag: M
 * Log level: Verbose - direct value
 * Log message: R: [data]
 */
public class LoopSumAndListTracer {

    public void logLoopSum(){
        int data = 0;
        // Adds 0+1+2+3+4, so data is always 10 and the message reads R:10.
        for(int i = 0; i < 5; i++){
            data += i;
        }
        // Log tag: M
        // Log level: Verbose - direct value
        // Log message: R: [data]
        Log.v("M", "R:" + data);
    }

    public void logListSize(){
        List<String> list = new ArrayList<>();
        // One element in a fresh list: always S:1.
        list.add("data");
        // Log tag: L
        // Log level: Debug - log method
        // Log message: S: [data]
        Log.d("L","S:" + list.size());    }
}

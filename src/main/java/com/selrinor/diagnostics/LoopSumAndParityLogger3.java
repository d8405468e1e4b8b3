package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about LoopSumAndParity.
 * Log tag: M
 * Log level: Verbose - direct value
 * Log message: R: [data]
 */
public class LoopSumAndParityLogger3 {

    public void logLoopSum(){
        int data = 0;
        // Sums 0 to 4, so data is 10 and the line is R:10.
        for(int i = 0; i < 5; i++){
            data += i;
        }
        // Log tag: M
        // Log level: Verbose - direct value
        // Log message: R: [data]
        Log.v("M","R:" + data);
    }

    public void logEvenTimestamp(){
        long timestamp = System.currentTimeMillis();
        // Even readings only: 1000 logs under T, 1001 logs nothing.
        if(timestamp % 2 == 0){
            // Log tag: T
            // Log level: Debug - log method
            // Log message: V1: [data]
            Log.d("T","V1:" + timestamp);
        }
    }
}

/*
 * One method logs R:10, the sum of 0 through 4, under tag M; the other logs the current epoch time
 * in milliseconds at info level under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopTimeLogger {
    public LoopTimeLogger() {
    }

    public void logLoopTotal() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logCurrentTime() {
        long now = System.currentTimeMillis();
        Log.i("S", now + "");
    }
}

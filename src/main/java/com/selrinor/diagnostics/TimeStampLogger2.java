/*
 * Reads the current epoch time in milliseconds and logs it as a string at info level under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeStampLogger2 {

    public TimeStampLogger2() {
    }

    public void logCurrentTime() {
        long observedAt = System.currentTimeMillis();
        Log.i("S", observedAt + "");
    }
}

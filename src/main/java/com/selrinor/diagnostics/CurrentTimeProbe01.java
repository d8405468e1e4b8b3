/*
 * Logs the current epoch milliseconds at info level as decimal text.
 */
package com.selrinor.diagnostics;

public class CurrentTimeProbe01 {
    public void logCurrentTime() {
        android.util.Log.i("S", "" + System.currentTimeMillis());
    }
}

/*
 * Logs the current epoch milliseconds and, separately, a loop sum that is always the same.
 */
package com.selrinor.diagnostics;

public class CurrentTimeLoopProbe01 {
    public void logCurrentTime() {
        android.util.Log.i("S", "" + System.currentTimeMillis());
    }
    public void logLoopSum() {
        // Adds 0+1+2+3+4, giving 10, so R:10 is logged.
        int s = 0; for (int i = 0; i < 5; i++) s += i;
        android.util.Log.v("M", "R:" + s);
    }
}

/*
 * Both methods run the same loop adding i from 0 to 4, so each verbose-logs the sum 0+1+2+3+4 as
 * R:10 under tag M.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopDoubleProbe {
    public void logLoopSum() {
        int s = 0;
        for (int i = 0; i < 5; i++) {
            s += i;
        }
        Log.v("M", "R:" + s);
    }

    public void logLoopTotal() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
    }
}

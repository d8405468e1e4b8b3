/*
 * The two methods are identical loops over 0 to 4; with a running total of 0, 1, 3, 6, 10, each
 * logs R:10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopRepeatProbe {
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

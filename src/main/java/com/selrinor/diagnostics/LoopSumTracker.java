/*
 * Sums the integers below 5, which is 10, and logs "R:10" under tag "M".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumTracker {

    public void sumLoopAndLog() {
        int s = 0;
        for (int i = 0; i < 5; i++) s += i;
        Log.v("M", "R:" + s);
    }
}

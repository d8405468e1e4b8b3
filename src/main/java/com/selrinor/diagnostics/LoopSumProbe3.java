/*
 * Sums 0+1+2+3+4 into 10 and writes "R:10" under tag "M".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumProbe3 {

    public void sumLoopAndLog() {
        int s = 0;
        for (int i = 0; i < 5; i++) s += i;
        Log.v("M", "R:" + s);
    }
}

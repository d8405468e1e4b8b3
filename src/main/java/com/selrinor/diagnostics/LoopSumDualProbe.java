/*
 * Two identical methods each sum 0+1+2+3+4 and log the result "R:10" under tag "M".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumDualProbe {

    public void sumLoopAndLog() {
        int s = 0;
        for (int i = 0; i < 5; i++) s += i;
        Log.v("M", "R:" + s);
    }

    public void sumLoopAndLogAgain() {
        int s = 0;
        for (int i = 0; i < 5; i++) s += i;
        Log.v("M", "R:" + s);
    }
}

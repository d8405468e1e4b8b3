/*
 * Both methods run the same loop, adding 0 through 4 into 10, and each logs "R:10" at verbose
 * level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumDoubleLogger {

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

/*
 * Adds the loop indices 0 through 4, totalling 10, then logs "R:10".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumSampler2 {

    public void sumLoopAndLog() {
        int s = 0;
        for (int i = 0; i < 5; i++) s += i;
        Log.v("M", "R:" + s);
    }
}

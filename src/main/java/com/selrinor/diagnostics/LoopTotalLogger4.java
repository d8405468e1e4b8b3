/*
 * Adds 0 through 4 into a local total, giving 10, and logs R:10 at verbose level under tag M.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopTotalLogger4 {

    public LoopTotalLogger4() {
    }

    public void logLoopTotal() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
    }
}

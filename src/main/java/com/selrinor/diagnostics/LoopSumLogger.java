/*
 * Three identical stateless methods, each summing 0 through 4 and logging R:10 at verbose level
 * under tag M.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumLogger {
    public void sumIndices() {
        int sum = 0;
        // The bound 5 is exclusive: 0+1+2+3+4 = 10.
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void sumLoopFirst() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
    public void sumLoopSecond() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}

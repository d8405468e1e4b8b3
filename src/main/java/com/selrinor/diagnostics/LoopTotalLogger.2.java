package com.selrinor.diagnostics;

import android.util.Log;

public class LoopTotalLogger {
    public void logLoopSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        // total is 0+1+2+3+4, which is 10, so this always logs "R:10".
        Log.v("M", "R:" + total);
    }
}

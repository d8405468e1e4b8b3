/*
 * On about half the calls, one method throws and catches an exception and error-logs its message
 * E; the other sums 0+1+2+3+4 and verbose-logs R:10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorAndLoopLogger2 {
    public void logRandomError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logLoopSum() {
        int s = 0;
        for (int i = 0; i < 5; i++) {
            s += i;
        }
        Log.v("M", "R:" + s);
    }
}

/*
 * Adds the integers 0 to 4 and logs the total, always 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class SumLogger {
    public void logSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
    }
}

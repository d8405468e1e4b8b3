/*
 * Writes the clock in milliseconds at info level under tag "S", made a String by concatenation
 * with "".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeStampProbe2 {


    public TimeStampProbe2() {
    }

    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}

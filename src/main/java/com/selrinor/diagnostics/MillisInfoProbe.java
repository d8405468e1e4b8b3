/*
 * Writes System.currentTimeMillis() as an info-level message with tag "S" on each call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class MillisInfoProbe {

    public void logMillis() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}

/*
 * Each call logs the current epoch millisecond count at info level under tag "S".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class MillisInfoSampler {

    public void logMillis() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}

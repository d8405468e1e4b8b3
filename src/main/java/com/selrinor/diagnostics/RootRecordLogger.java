/*
 * Scales Math.random by 100 and logs its square root, which always falls below 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootRecordLogger {
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}

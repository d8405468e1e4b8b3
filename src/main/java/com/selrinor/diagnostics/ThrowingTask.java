/*
 * Throws an exception when Math.random exceeds 0.5 and logs its message E at error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ThrowingTask {
    public void simulateError() {
        try { if (Math.random() > 0.5) throw new Exception("E"); }
        catch (Exception e) { Log.e("E", e.getMessage()); }
    }
}

/*
 * On a random draw above 0.5, throws and then catches an exception, logging message E.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureSimulator {
    public void simulateError() {
        try { if (Math.random() > 0.5) throw new Exception("E"); }
        catch (Exception e) { Log.e("E", e.getMessage()); }
    }
}

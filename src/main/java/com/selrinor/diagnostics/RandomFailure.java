/*
 * Throws and at once catches an exception on random draws above 0.5, logging E.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomFailure {
    public void simulateError() { try { if (Math.random() > 0.5) throw new Exception("E"); } catch (Exception e) { Log.e("E", e.getMessage()); } }
}

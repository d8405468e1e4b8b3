/*
 * Each method flips its own coin: it logs error E when its own Math.random() draw exceeds 0.5, so
 * two calls log zero, one or two errors.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomErrorPairProbe {
    public void logRandomErrorOne() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
    public void logRandomErrorTwo() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}

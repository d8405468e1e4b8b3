package com.selrinor.diagnostics;

/**
 * Throws and catches an exception when a random draw exceeds 0.5, logging its message at error
 * level.
 */
public class RandomErrorProbe01 {
    public void logRandomError() {
        try {
            if (Math.random() > 0.5) { throw new Exception("E"); }
        } catch (Exception e) {
            android.util.Log.e("E", e.getMessage());
        }
    }
}

/*
 * The two methods are identical: each throws and catches an exception on just under half its
 * calls, logging message "E" under tag "E". They share no state.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomErrorLoggerPair {
    public void logRandomError() {
        try {
            if (Math.random() > 0.5) throw new Exception ("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logRandomError2() {
        try {
            if (Math.random() > 0.5) throw new Exception ("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }


}

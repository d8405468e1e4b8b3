package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionOnlyLogger2 {
    public void tryThrowAndLogError() {
        try {
            // Roughly half the calls throw, since Math.random lies in [0, 1).
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}

package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionLogger {
    public void logRandomFailure() {
        try {
            // Math.random is in [0,1), so this throws just under half the time.
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}

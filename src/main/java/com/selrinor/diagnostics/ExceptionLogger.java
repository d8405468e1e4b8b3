package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionLogger {
    /**
     * About half of calls throw and log "E"; the rest log nothing.
     */
    public void throwAndLogException() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

}

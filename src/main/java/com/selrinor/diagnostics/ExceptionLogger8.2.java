package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionLogger8 {
    public ExceptionLogger8() {
    }

    /**
     * Logs "E" only when Math.random() exceeds 0.5, which is about half of calls.
     */
    public void raiseAndLogError() {
        try {
            if (Math.random() > .5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}

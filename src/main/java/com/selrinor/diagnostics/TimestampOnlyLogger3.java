package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampOnlyLogger3 {
    public void logTimestamp() {
        long now = System.currentTimeMillis();
        // Concatenating with an empty string converts the long for Log.i.
        Log.i("S", now + "");
    }
}

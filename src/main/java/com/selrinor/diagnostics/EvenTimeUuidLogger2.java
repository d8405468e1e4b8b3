package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class EvenTimeUuidLogger2 {
    public void logEvenTimestamp() {
        long now = System.currentTimeMillis();
        // Odd timestamps are skipped, so a call may log nothing.
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }

    public void logRandomUuid() {
        UUID id = UUID.randomUUID();
        String text = id.toString();
        // A UUID's string form is always 36 characters, so this check always passes. The fixed
        // text ID is logged, not the value itself.
        if (text.length() > 0)
            Log.d("U", "ID");
    }
}

package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class RandomUuidLogger {
    public void logRandomSqrt() {
        // value lies in [0, 100), so its root lies in [0, 10) and is never NaN.
        double value = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(value));
    }

    public void logRandomUuid() {
        UUID id = UUID.randomUUID();
        String text = id.toString();
        // This always passes, because UUID text is 36 characters. Only the word ID is logged.
        if (text.length() > 0)
            Log.d("U", "ID");
    }
}

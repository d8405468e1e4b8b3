package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ExceptionListLogger {
    public void tryThrowAndLogError() {
        try {
            // Math.random returns a value in [0, 1), so roughly half the calls throw. The rest log
            // nothing.
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            // The only exception thrown here is built with message E, so this always logs E.
            Log.e("E", e.getMessage());
        }
    }
    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        // The list is new and gets one add, so the size is always 1 and the line reads S:1.
        Log.d("L", "S:" + items.size());
    }
}

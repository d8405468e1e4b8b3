package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeEvenTimeLogger {
    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        Log.d("L", "S:" + items.size());
    }

    public void logEvenTimestamp() {
        long now = System.currentTimeMillis();
        // Only even timestamps are logged, so some calls write nothing.
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }
}

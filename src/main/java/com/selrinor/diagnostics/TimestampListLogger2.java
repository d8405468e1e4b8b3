package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TimestampListLogger2 {
    public void logTimestamp() {
        long now = System.currentTimeMillis();
        // Concatenating with an empty string turns the long into its decimal text.
        Log.i("S", now + "");
    }
    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        // One add on a fresh list always gives S:1.
        Log.d("L", "S:" + items.size());
    }
}

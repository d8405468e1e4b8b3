package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListAndTimestampLogger {
    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        int count = items.size();
        // One element was added, so this logs S:1.
        Log.d("L", "S:" + count);
    }

    public void logTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        // Concatenating with an empty string renders the long as decimal text.
        Log.i("S", "" + currentTimeMillis);
    }
}

package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeTimestampLogger2 {
    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        // The new list holds one item, so this is always S:1.
        Log.d("L", "S:" + items.size());
    }

    public void logTimestamp() {
        long now = System.currentTimeMillis();
        Log.i("S", now + "");
    }
}

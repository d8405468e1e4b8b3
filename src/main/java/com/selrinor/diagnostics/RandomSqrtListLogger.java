package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RandomSqrtListLogger {
    public void logRandomSqrt() {
        double value = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(value));
    }

    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        // One add on a new list always logs S:1.
        Log.d("L", "S:" + items.size());
    }
}

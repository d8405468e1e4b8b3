package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListAndRootLogger {
    public void logListSize() {
        List<String> items = new ArrayList<String>();
        // A single add to a new list makes the logged size 1.
        items.add("data");
        Log.d("L", "S:" + items.size());
    }
    public void logRandomRoot() { Log.v("D", "R:" + Math.sqrt(Math.random() * 100)); }
}

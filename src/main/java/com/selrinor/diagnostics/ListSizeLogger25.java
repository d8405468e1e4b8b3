package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLogger25 {
    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        // A single add on a new list always gives S:1.
        Log.d("L", "S:" + items.size());
    }
}

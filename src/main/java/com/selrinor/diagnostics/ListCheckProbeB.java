package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListCheckProbeB {

    /**
     * Creates a list with one entry and logs its size.
     */
    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        // One add to an empty list, so this always logs S:1.
        Log.d("L", "S:" + items.size());
    }
}

/*
 * Each call builds a new one-element list, so the logged debug line is always "S:1".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeSampler {

    public void logListSize() {
        List<String> y = new ArrayList<>();
        y.add("data");
        Log.d("L", "S:" + y.size());
    }
}

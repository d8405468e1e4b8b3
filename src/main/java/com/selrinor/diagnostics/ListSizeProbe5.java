/*
 * Adds one string to a newly created list and logs its size, "S:1", at debug level under tag "L".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeProbe5 {
    public ListSizeProbe5() {
    }

    public void logListSize() {
        List<String> objects = new ArrayList<>();
        objects.add("data");
        Log.d("L", "S:" + objects.size());
    }
}

/*
 * Logs the size of a new single-entry list, giving the debug message "S:1" under tag "L".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeProbe4 {

    public void logListSize() {
        List<String> y = new ArrayList<>();
        y.add("data");
        Log.d("L", "S:" + y.size());
    }
}

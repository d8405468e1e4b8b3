/*
 * Builds a list holding one string and logs its size as "S:1" at debug level under tag "L".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListThirdProbe {
    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        final int size = items.size();
        Log.d("L", "S:" + size);
    }
}

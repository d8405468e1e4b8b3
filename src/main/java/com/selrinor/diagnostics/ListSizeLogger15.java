/*
 * Each call fills a new, empty list with a single entry, so the logged size under tag "L" is
 * "S:1".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLogger15 {

    public ListSizeLogger15() {
    }

    public void logListSize() {
        List<String> entries = new ArrayList<>();
        entries.add("data");
        Log.d("L", "S:" + entries.size());
    }
}

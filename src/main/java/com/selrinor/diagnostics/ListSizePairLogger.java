/*
 * Both methods do the same work: each builds a local list with one entry and logs its size at
 * debug level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizePairLogger {
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        // Nothing is kept between calls, so every call logs "S:1".
        Log.d("L", "S:" + list.size());
    }

    public void logListSizeAgain() {
        List<String> list = new ArrayList<>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }
}

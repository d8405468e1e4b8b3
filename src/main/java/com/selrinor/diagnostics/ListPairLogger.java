/*
 * Two identical methods each create a local list, add one entry and debug-log S:1; each list is
 * discarded when its call returns.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListPairLogger {
    public void logListSize() {
        List<String> store = new ArrayList<>();
        store.add("data");
        Log.d("L", "S:" + store.size());
    }

    public void logListCount() {
        List<String> store = new ArrayList<>();
        store.add("data");
        Log.d("L", "S:" + store.size());
    }
}

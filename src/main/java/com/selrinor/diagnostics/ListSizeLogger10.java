/*
 * Creates a new list holding the single string "data" and logs its size, S:1, at debug level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLogger10 {
    public void logListSize() {
        List<String> items = new ArrayList<String>();
        items.add("data");
        Log.d("L", "S:" + items.size());
    }
}

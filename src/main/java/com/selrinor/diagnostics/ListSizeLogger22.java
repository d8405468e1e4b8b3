/*
 * Builds a new list holding one string and logs its size, so the message is always "S:1".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLogger22 {
    public void logListSize() {
        List<String> collection = new ArrayList<>();
        collection.add("data");
        Log.d("L", "S:" + collection.size());
    }
}

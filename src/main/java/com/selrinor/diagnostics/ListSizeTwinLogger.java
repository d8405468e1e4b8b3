/*
 * Both methods build a new list with one string and log its size of 1, keeping no shared state.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call builds a new list, so the logged size is 1 on every call.
 */
public class ListSizeTwinLogger {
    public void logListSize() {
        List<String> myList = new ArrayList<>();
        myList.add("data");
        Log.d("L", "S:" + myList.size());
    }

    public void logListSizeCopy() {
        List<String> myList = new ArrayList<>();
        myList.add("data");
        Log.d("L", "S:" + myList.size());
    }
}

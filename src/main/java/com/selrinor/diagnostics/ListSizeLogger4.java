/*
 * Builds a new list, adds one string and logs its size, which is 1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLogger4 {
    public void logListSize() {
        List<String> myList = new ArrayList<>();
        myList.add("data");
        Log.d("L", "S:" + myList.size());
    }
}

/*
 * Builds a new list, adds one string and logs its size, which is always 1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeChecker2  {
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }
}

/*
 * Creates a new list on each call, adds one string and logs its size at debug level; the message
 * is always "S:1".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListCountLogger4 {
    public ListCountLogger4() {
    }
    public void logListSize() {
        List<String> dataList = new ArrayList<>();
        dataList.add("data");
        Log.d("L", "S:" + dataList.size());
    }
}

/*
 * Builds a one-element list and logs its size at debug level, which is always 1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLogger {
    public void logListSize() {
        List<String> dataList = new ArrayList<>();
        dataList.add("data");
        Log.d("L", "S:" + dataList.size());
    }
}

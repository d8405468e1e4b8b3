/*
 * Logs the size of a new list holding a single string, which is always 1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListLogger2 {
    public void logListSize() {
        List<String> mList = new ArrayList<>();
        mList.add("data");
        Log.d("L", "S:" + mList.size());
    }
}

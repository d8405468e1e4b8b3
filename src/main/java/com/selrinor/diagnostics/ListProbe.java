/*
 * Builds a new list holding one string and logs its size, which is 1, at debug level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListProbe {

    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }
}

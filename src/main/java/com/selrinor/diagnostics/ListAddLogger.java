/*
 * Builds a new one-element list on each call and logs its size, which is always 1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListAddLogger {
    public void logListSize() {
        List<String> data = new ArrayList<>();
        data.add("data");
        Log.d("L", "S:" + data.size());
    }
}

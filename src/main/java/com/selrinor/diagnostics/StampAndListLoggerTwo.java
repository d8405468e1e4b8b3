/*
 * Concatenating with "" turns the millisecond long into the String that Log.i needs; the list
 * method logs S:1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StampAndListLoggerTwo {
    public void logCurrentTime() {
        Log.i("S", "" + System.currentTimeMillis());
    }

    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        Log.d("L", "S:" + items.size());
    }
}

package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs the square root of a random number below 100 at verbose level. A second method logs the
 * size of a one-item list as S:1.
 */
public class RootAndListProbe {
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }

    public void logListSize() {
        List<String> items = new ArrayList<String>();
        items.add("data");
        Log.d("L", "S:" + items.size());
    }
}

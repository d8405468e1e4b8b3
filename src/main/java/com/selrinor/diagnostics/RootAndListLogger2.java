package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Two stateless methods: a verbose log of the root of a random value below 100, which lies in [0,
 * 10), and a debug log S:1.
 */
public class RootAndListLogger2 {
    public void logRandomRoot() { Log.v("D", "R:" + Math.sqrt(Math.random() * 100)); }

    public void logListSize() {
        List<String> items = new ArrayList<String>();
        items.add("data");
        Log.d("L", "S:" + items.size());
    }
}

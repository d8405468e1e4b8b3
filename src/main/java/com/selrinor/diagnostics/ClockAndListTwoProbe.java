/*
 * Holds two independent methods. One writes current epoch milliseconds under tag S. The other
 * fills a new list with one string and logs its size as S:1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ClockAndListTwoProbe {
    public void logClockMillis() {
        long t = System.currentTimeMillis();
        Log.i("S", "" + t);
    }

    public void logListSize() {
        List<String> values = new ArrayList<String>();
        values.add("data");
        int s = values.size();
        Log.d("L", "S:" + s);
    }
}

/*
 * Logs two fixed results: the sum 0+1+2+3+4 as "R:10" under tag "M", and the size of a one-element
 * list as "S:1" under tag "L".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LoopListProbe {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum = sum + i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        final int size = items.size();
        Log.d("L", "S:" + size);
    }
}

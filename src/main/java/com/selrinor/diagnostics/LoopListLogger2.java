/*
 * The methods share no state: one sums 0 through 4 and logs R:10 under tag M, the other logs S:1
 * for a fresh one-element list under tag L.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LoopListLogger2 {
    public LoopListLogger2() {
    }

    public void logLoopTotal() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        Log.d("L", "S:" + items.size());
    }
}

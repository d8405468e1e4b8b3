/*
 * logListSize builds a one-element list and logs S:1; logLoopSum adds 0 through 4 and logs R:10,
 * with no state shared between them.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListAndSumLogger {
    public void logListSize() {
        List<String> elements = new ArrayList<>();
        elements.add("data");
        Log.d("L", "S:" + elements.size());
    }

    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}

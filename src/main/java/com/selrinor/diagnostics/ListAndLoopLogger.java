/*
 * Two stateless probes: one logs the size of a freshly built one-element list as "S:1", the other
 * logs the sum 0+1+2+3+4 as "R:10".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListAndLoopLogger {

    public ListAndLoopLogger() {
    }

    public void logListSize() {
        List<String> names = new ArrayList<>();
        names.add("data");
        Log.d("L", "S:" + names.size());
    }

    public void logLoopSum() {
        int result = 0;
        for (int k = 0; k < 5; k++) {
            result += k;
        }
        Log.v("M", "R:" + result);
    }
}

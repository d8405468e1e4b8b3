/*
 * One method sorts {1, 2, 3} and logs "S:3"; the other logs "E" at error level on roughly half its
 * calls via a locally caught exception.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortAndErrorProbe {

    public void sortAndLog() {
        int[] x = {1, 2, 3};
        Arrays.sort(x);
        Log.d("A", "S:" + 3);
    }

    public void logRandomError() {
        try {
            if (Math.random() > 0.5)
                throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}

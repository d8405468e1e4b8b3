/*
 * Sorts {1, 2, 3}; sorting keeps the length, so S:3 is debug-logged. Also makes a random
 * 36-character UUID and logs only the text ID.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class SortAndIdLogger2 {
    public void logSortedArray() {
        int[] a = {1, 2, 3};
        Arrays.sort(a);
        Log.d("A", "S:" + a.length);
    }

    public void logRandomId() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}

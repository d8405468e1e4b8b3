/*
 * Sorts a three-element array and debug-logs its length S:3; separately debug-logs only the text
 * ID after making a random UUID.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class SortIdProbe {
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

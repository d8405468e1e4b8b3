/*
 * Sorts a fixed three-element array and logs its length, 3; separately generates a UUID and logs
 * only "ID".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class SortAndIdLogger {
    public void logSortedArray() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }

    public void logRandomId() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}

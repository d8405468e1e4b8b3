/*
 * Two independent methods: one logs the largest element of a sorted fixed array, the other logs
 * "ID" after making a random UUID.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class SortedArrayUuidLogger {
    public void logSortedArray() {
        int[] arr = new int[]{1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr[arr.length - 1]);
    }

    public void logRandomUuid() {
        String id = UUID.randomUUID().toString();
        // A UUID string is 36 characters long, so this test passes; the id itself is not logged.
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}

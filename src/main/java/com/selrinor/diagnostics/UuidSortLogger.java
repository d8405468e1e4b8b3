/*
 * Two independent methods: one logs "ID" after making a random UUID, the other logs the largest
 * element of sorted {1, 2, 3}.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class UuidSortLogger {
    public void logRandomUuid() {
        String id = UUID.randomUUID().toString();
        // The UUID string is 36 characters, so "ID" is logged; the UUID value is not.
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logSortedArray() {
        int[] arr = new int[]{1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr[arr.length - 1]);
    }
}

/*
 * Stateless helpers: one sorts a fixed array and logs "S:3", the other creates a random UUID and
 * logs the fixed text "ID".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class SortAndUuidLogger {
    public void sortAndLogArray() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }

    public void logRandomId() {
        String s = UUID.randomUUID().toString();
        // UUID.toString() gives 36 characters, so "ID" is logged on every call.
        if (s.length() > 0) {
            Log.d("U", "ID");
        }
    }
}

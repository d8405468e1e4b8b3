/*
 * Debug-logs the length 3 of a sorted fixed array, and logs a marker after generating a random
 * UUID.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class SortUuidLogger2 {
    public void logSortedArray() {
        int[] a = {1, 2, 3};
        Arrays.sort(a);
        Log.d("A", "S:" + a.length);
    }

    /**
     * A UUID's standard text form is 36 characters, so the length check always passes and the
     * marker logs every call.
     */
    public void checkRandomId() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}

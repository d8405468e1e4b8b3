/*
 * Generates a random UUID and logs a constant marker without its value, and separately logs the
 * length, 3, of a sorted fixed array.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class UuidSortProbeTwo {

    public void logRandomUuid() {
        UUID uuid = UUID.randomUUID();
        if (uuid.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void sortAndLogSample() {
        int arr[] = {1,2,3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }
}

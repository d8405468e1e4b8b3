/*
 * Logs a fixed debug message after generating a random UUID, whose value is not logged, and
 * separately sorts a three-element array and logs its length, 3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class UuidSortProbe2 {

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

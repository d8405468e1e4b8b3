/*
 * Logs "ID" once a random UUID is formatted to its 36-character text, and logs "S:3" after sorting
 * a fixed array.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class UuidAndSortLogger {
    public void checkUuidLength() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) Log.d("U", "ID");
    }

    public void logSortedArray() {
        int[] nums = {1, 2, 3};
        Arrays.sort(nums);
        Log.d("A", "S:" + nums.length);
    }
}

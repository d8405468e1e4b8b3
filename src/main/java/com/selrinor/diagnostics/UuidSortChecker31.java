/*
 * Makes two independent debug logs. The first is "ID" after a random UUID, because its
 * 36-character string always passes the length test. The second is index 2 of the sorted array {1,
 * 2, 3}, which is always 3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class UuidSortChecker31 {
    public void checkUuid() {
        UUID uuid = UUID.randomUUID();
        String uuidStr = uuid.toString();
        if (uuidStr.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logSortedArray() {
        int[] valueArray = new int[]{1, 2, 3};
        Arrays.sort(valueArray);
        Log.d("A", "S:" + valueArray[2]);
    }
}

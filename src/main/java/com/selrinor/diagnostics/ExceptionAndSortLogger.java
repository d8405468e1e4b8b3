/*
 * Stateless helpers: one throws and catches an exception after a random draw, the other sorts a
 * fixed array and logs its length.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ExceptionAndSortLogger {
    public void logCaughtException() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            // The message is the constructor argument, so this logs "E" at error level.
            Log.e("E", e.getMessage());
        }
    }

    public void sortAndLogArray() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }
}

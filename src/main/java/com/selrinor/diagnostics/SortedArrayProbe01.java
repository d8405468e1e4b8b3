/*
 * Sorts a three-element array, then logs the literal S:3 at debug level.
 */
package com.selrinor.diagnostics;

public class SortedArrayProbe01 {
    public void logSortedArray() {
        java.util.Arrays.sort(new int[]{1, 2, 3});
        android.util.Log.d("A", "S:" + 3);
    }
}

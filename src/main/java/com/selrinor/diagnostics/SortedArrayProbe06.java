/*
 * Two methods each sort a three-element array and log the literal S:3.
 */
package com.selrinor.diagnostics;

public class SortedArrayProbe06 {
    public void logSortedArray() {
        java.util.Arrays.sort(new int[]{1, 2, 3});
        android.util.Log.d("A", "S:" + 3);
    }
    public void logSortedArrayAgain() {
        // Each call sorts its own new array, so no state is shared.
        java.util.Arrays.sort(new int[]{1, 2, 3});
        android.util.Log.d("A", "S:" + 3);
    }
}

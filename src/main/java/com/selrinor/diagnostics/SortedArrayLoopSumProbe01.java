/*
 * Sorts a three-element array and logs S:3, and separately logs a loop sum.
 */
package com.selrinor.diagnostics;

public class SortedArrayLoopSumProbe01 {
    public void logSortedArray() {
        java.util.Arrays.sort(new int[]{1, 2, 3});
        android.util.Log.d("A", "S:" + 3);
    }
    public void logLoopSum() {
        // 0+1+2+3+4 gives 10, logged as R:10.
        int s = 0; for (int i = 0; i < 5; i++) s += i;
        android.util.Log.v("M", "R:" + s);
    }
}

/*
 * Logs S:3 after sorting a literal three-element array, or debug-logs the epoch milliseconds only
 * when that value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class SortParityLogger {
  public void sortAndLogArray() {
    int[] arr = new int[] {1, 2, 3};
    java.util.Arrays.sort(arr);
    Log.d("A", "S:" + arr.length);
  }

  public void logTimeParity() {
    long now = System.currentTimeMillis();
    if (now % 2 == 0) {
      Log.d("T", "V1:" + now);
    }
  }
}

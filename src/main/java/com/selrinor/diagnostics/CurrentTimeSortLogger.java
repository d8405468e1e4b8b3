/*
 * Logs the epoch milliseconds at info level, or sorts a fixed three-element array and debug-logs
 * its length, which is always S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class CurrentTimeSortLogger {
  public void logCurrentTimeMillis() {
    Log.i("S", "" + System.currentTimeMillis());
  }

  public void sortAndLogArray() {
    int[] arr = new int[] {1, 2, 3};
    java.util.Arrays.sort(arr);
    Log.d("A", "S:" + arr.length);
  }
}

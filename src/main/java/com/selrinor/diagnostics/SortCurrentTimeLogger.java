/*
 * Debug-logs S:3, the length of a sorted fixed three-element array, or info-logs the current epoch
 * milliseconds.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class SortCurrentTimeLogger {
  public void sortAndLogArray() {
    int[] arr = new int[] {1, 2, 3};
    java.util.Arrays.sort(arr);
    Log.d("A", "S:" + arr.length);
  }

  public void logCurrentTimeMillis() {
    Log.i("S", "" + System.currentTimeMillis());
  }
}

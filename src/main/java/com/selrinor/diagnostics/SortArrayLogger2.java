/*
 * Sorts the literal array {1, 2, 3} and debug-logs its length, always S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class SortArrayLogger2 {
  public void sortAndLogArray() {
    int[] arr = new int[] {1, 2, 3};
    java.util.Arrays.sort(arr);
    Log.d("A", "S:" + arr.length);
  }
}

/*
 * Sorting the fixed array does not change its length, so the debug line is always S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class SortLogger3 {
  public void sortAndLogArray() {
    int[] arr = new int[] {1, 2, 3};
    java.util.Arrays.sort(arr);
    Log.d("A", "S:" + arr.length);
  }
}

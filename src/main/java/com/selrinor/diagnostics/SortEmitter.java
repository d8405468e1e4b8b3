/*
 * Sorts a three-element literal array and logs its length, S:3, at debug level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class SortEmitter {
  public void sortAndLogArray() {
    int[] arr = new int[] {1, 2, 3};
    java.util.Arrays.sort(arr);
    Log.d("A", "S:" + arr.length);
  }
}

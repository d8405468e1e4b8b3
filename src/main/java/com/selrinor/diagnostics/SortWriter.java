/*
 * Each call sorts a new array {1, 2, 3} and logs S:3 at debug level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class SortWriter {
  public void sortAndLogArray() {
    int[] arr = new int[] {1, 2, 3};
    java.util.Arrays.sort(arr);
    Log.d("A", "S:" + arr.length);
  }
}

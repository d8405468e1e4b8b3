/*
 * Two matching calls each sort a new three-element array and debug-log its length; the output is
 * always S:3 under tag A.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class DoubleSortReporter {
  public void sortAndLogArray() {
    int[] arr = new int[] {1, 2, 3};
    java.util.Arrays.sort(arr);
    Log.d("A", "S:" + arr.length);
  }

  public void sortAndLogArrayAgain() {
    int[] arr = new int[] {1, 2, 3};
    java.util.Arrays.sort(arr);
    Log.d("A", "S:" + arr.length);
  }
}

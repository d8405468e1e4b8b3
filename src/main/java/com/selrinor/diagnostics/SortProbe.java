/*
 * Sorts the fixed array {1, 2, 3} and debug-logs its last element, 3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortProbe {
  public void logSortedSample() {
    int[] values = new int[] {1, 2, 3};
    Arrays.sort(values);
    Log.d("A", "S:" + values[2]);
  }
}

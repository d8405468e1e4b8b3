/*
 * Sorts the fixed array {1, 2, 3} and debug-logs its last element as "S:3".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortBatchProbe {
  public void logSortedSample() {
    int[] values = new int[] {1, 2, 3};
    Arrays.sort(values);
    Log.d("A", "S:" + values[2]);
  }
}

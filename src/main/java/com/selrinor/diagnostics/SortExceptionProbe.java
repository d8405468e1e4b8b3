/*
 * One method sorts {1, 2, 3} and debug-logs "S:3"; the other throws an exception when
 * Math.random() exceeds 0.5, catches it and error-logs its message.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortExceptionProbe {
  public void logSortedSample() {
    int[] values = new int[] {1, 2, 3};
    Arrays.sort(values);
    Log.d("A", "S:" + values[2]);
  }

  public void logRandomFailure() {
    try {
      double value = Math.random();
      if (value > 0.5) {
        throw new Exception("E");
      }
    } catch (Exception e) {
      Log.e("E", e.getMessage());
    }
  }
}

/*
 * One method sums 0 through 4 and verbose-logs "R:10"; the other sorts {1, 2, 3} and debug-logs
 * its largest value, 3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class LoopSortProbe {
  public void logLoopSum() {
    int total = 0;
    for (int i = 0; i < 5; i++) {
      total += i;
    }
    Log.v("M", "R:" + total);
  }

  public void logSortedSample() {
    int[] values = new int[] {1, 2, 3};
    Arrays.sort(values);
    Log.d("A", "S:" + values[2]);
  }
}

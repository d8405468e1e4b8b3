/*
 * One method debug-logs the current millisecond time only when it is even; the other sorts {1, 2,
 * 3} and logs its largest element, 3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ParitySortProbe {
  public void logEvenTimestamp() {
    long ts = System.currentTimeMillis();
    if (ts % 2 == 0) {
      Log.d("T", "V1:" + ts);
    }
  }

  public void logSortedSample() {
    int[] values = new int[] {1, 2, 3};
    Arrays.sort(values);
    Log.d("A", "S:" + values[2]);
  }
}

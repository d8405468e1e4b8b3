/*
 * One method sorts {1, 2, 3} and debug-logs its largest element, 3; the other debug-logs the
 * current millisecond time only when it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortEvenTimestampProbe {
  public void logSortedSample() {
    int[] values = new int[] {1, 2, 3};
    Arrays.sort(values);
    Log.d("A", "S:" + values[2]);
  }

  public void logEvenTimestamp() {
    long ts = System.currentTimeMillis();
    if (ts % 2 == 0) {
      Log.d("T", "V1:" + ts);
    }
  }
}

/*
 * One method sorts {1, 2, 3} and debug-logs 3; the other debug-logs a fixed message once a random
 * UUID's 36-character string is non-empty.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class SortUuidProbe {
  public void logSortedSample() {
    int[] values = new int[] {1, 2, 3};
    Arrays.sort(values);
    Log.d("A", "S:" + values[2]);
  }

  public void logUuid() {
    boolean valid = UUID.randomUUID().toString().length() > 0;
    if (valid) Log.d("U", "ID");
  }
}

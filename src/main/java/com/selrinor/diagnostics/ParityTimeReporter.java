/*
 * Debug-logs the epoch milliseconds as V1:<value> only on calls where that value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityTimeReporter {
  public void logTimeParity() {
    long now = System.currentTimeMillis();
    if (now % 2 == 0) {
      Log.d("T", "V1:" + now);
    }
  }
}

/*
 * Logs the current epoch milliseconds under tag T only when the value is even; odd readings log
 * nothing.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeParityPrinter {
  public void logTimeParity() {
    long now = System.currentTimeMillis();
    if (now % 2 == 0) {
      Log.d("T", "V1:" + now);
    }
  }
}

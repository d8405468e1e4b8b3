/*
 * Reads the clock once and debug-logs it as V1:<value> only when the millisecond count is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

/** Log time parity */
public class TimeParityLogger8 {
  public void logTimeParity() {
    long now = System.currentTimeMillis();
    if (now % 2 == 0) {
      Log.d("T", "V1:" + now);
    }
  }
}

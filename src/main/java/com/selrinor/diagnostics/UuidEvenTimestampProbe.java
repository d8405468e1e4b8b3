/*
 * One method debug-logs a fixed message when a random UUID's string is non-empty; the other
 * debug-logs the millisecond time only when even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidEvenTimestampProbe {
  public void logUuid() {
    boolean valid = UUID.randomUUID().toString().length() > 0;
    if (valid) Log.d("U", "ID");
  }

  public void logEvenTimestamp() {
    long ts = System.currentTimeMillis();
    if (ts % 2 == 0) {
      Log.d("T", "V1:" + ts);
    }
  }
}

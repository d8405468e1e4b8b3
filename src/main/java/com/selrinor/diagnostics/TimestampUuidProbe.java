/*
 * One method info-logs the current time in milliseconds; the other debug-logs a fixed message when
 * a random UUID's string is non-empty.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class TimestampUuidProbe {
  public void logTimestamp() {
    long ts = System.currentTimeMillis();
    Log.i("S", "" + ts);
  }

  public void logUuid() {
    boolean valid = UUID.randomUUID().toString().length() > 0;
    if (valid) Log.d("U", "ID");
  }
}

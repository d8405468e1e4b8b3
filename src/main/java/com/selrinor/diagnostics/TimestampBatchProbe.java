/*
 * Reads the current wall-clock time in milliseconds and logs it at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampBatchProbe {
  public void logTimestamp() {
    long ts = System.currentTimeMillis();
    Log.i("S", "" + ts);
  }
}

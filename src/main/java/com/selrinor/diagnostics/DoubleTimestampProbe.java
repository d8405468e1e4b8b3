/*
 * Two identical methods each read the current wall-clock time in milliseconds and log it at info
 * level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class DoubleTimestampProbe {
  public void logTimestamp() {
    long ts = System.currentTimeMillis();
    Log.i("S", "" + ts);
  }

  public void logTimestampCopy() {
    long ts = System.currentTimeMillis();
    Log.i("S", "" + ts);
  }
}

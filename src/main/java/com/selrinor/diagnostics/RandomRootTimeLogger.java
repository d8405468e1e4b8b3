/*
 * Verbose-logs the square root of a random value in [0, 100), or logs the epoch milliseconds at
 * info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootTimeLogger {
  public void logRandomRoot() {
    double w = Math.random() * 100;
    double z = Math.sqrt(w);
    Log.v("D", "R:" + z);
  }

  public void logCurrentTimeMillis() {
    Log.i("S", "" + System.currentTimeMillis());
  }
}

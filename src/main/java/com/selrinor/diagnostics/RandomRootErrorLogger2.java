/*
 * Logs the square root of a random value below 100, so the result lies in [0, 10). Otherwise, logs
 * a caught exception raised when Math.random exceeds 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootErrorLogger2 {
  public void logRandomRoot() {
    double value = Math.random() * 100;
    double root = Math.sqrt(value);
    Log.v("D", "R:" + root);
  }

  public void throwRandomAndLog() {
    try {
      if (Math.random() > 0.5) {
        throw new Exception("E");
      }
    } catch (Exception e) {
      Log.e("E", e.getMessage());
    }
  }
}

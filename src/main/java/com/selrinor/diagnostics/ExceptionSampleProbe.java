/*
 * Throws an exception when Math.random() exceeds 0.5, then catches it and error-logs its message,
 * "E".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionSampleProbe {
  public void logRandomFailure() {
    try {
      double value = Math.random();
      if (value > 0.5) {
        throw new Exception("E");
      }
    } catch (Exception e) {
      Log.e("E", e.getMessage());
    }
  }
}

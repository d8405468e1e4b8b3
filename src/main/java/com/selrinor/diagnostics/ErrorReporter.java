/*
 * About half the calls throw and immediately catch an exception, whose message E goes to the error
 * log.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorReporter {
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

/*
 * Offers two independent calls. One logs the epoch milliseconds at info level. The other throws
 * and catches an exception on about half its calls, then logs E at error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class CurrentTimeErrorLogger {
  public void logCurrentTimeMillis() {
    Log.i("S", "" + System.currentTimeMillis());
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

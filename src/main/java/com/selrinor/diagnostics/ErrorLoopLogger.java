/*
 * Offers two independent calls. One throws and catches an exception on about half its calls and
 * logs E at error level. The other verbose-logs R:10, the sum 0+1+2+3+4.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorLoopLogger {
  public void throwRandomAndLog() {
    try {
      if (Math.random() > 0.5) {
        throw new Exception("E");
      }
    } catch (Exception e) {
      Log.e("E", e.getMessage());
    }
  }

  public void sumLoopAndLog() {
    int total = 0;
    for (int i = 0; i < 5; i++) {
      total += i;
    }
    Log.v("M", "R:" + total);
  }
}

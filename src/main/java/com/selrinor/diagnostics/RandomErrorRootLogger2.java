/*
 * One call raises and catches an exception on about half its calls and logs E. The other logs the
 * square root of a random number in [0, 100), which lies in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomErrorRootLogger2 {
  public void throwRandomAndLog() {
    try {
      if (Math.random() > 0.5) {
        throw new Exception("E");
      }
    } catch (Exception e) {
      Log.e("E", e.getMessage());
    }
  }

  public void logRandomRoot() {
    double r = Math.random() * 100;
    double s = Math.sqrt(r);
    Log.v("D", "R:" + s);
  }
}

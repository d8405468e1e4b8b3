/*
 * Logs the square root of a random value in [0, 100); for example, a draw of 49 gives R:7.0.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootEmitter {
  public void logRandomRoot() {
    double x = Math.random() * 100;
    double y = Math.sqrt(x);
    Log.v("D", "R:" + y);
  }
}

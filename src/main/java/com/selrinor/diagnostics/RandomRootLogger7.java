/*
 * Verbose-logs the square root of a random number in [0, 100), which is always below 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootLogger7 {
  public void logRandomRoot() {
    double v = Math.random() * 100;
    double root = Math.sqrt(v);
    Log.v("D", "R:" + root);
  }
}

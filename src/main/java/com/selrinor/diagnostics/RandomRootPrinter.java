/*
 * Logs the square root of a random value in [0, 100); a draw of 25 would log R:5.0.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootPrinter {
  public void logRandomRoot() {
    double v = Math.random() * 100;
    double root = Math.sqrt(v);
    Log.v("D", "R:" + root);
  }
}

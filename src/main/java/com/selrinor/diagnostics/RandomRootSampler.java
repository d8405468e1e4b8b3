/*
 * Each call draws a number in [0, 100) and verbose-logs its square root, which falls in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootSampler {
  public void logRandomRoot() {
    double value = Math.random() * 100;
    double root = Math.sqrt(value);
    Log.v("D", "R:" + root);
  }
}

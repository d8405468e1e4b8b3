/*
 * Scales Math.random to [0, 100), takes its square root and logs it at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootReporter2 {
  public void logRandomRoot() {
    double val = Math.random() * 100;
    double s = Math.sqrt(val);
    Log.v("D", "R:" + s);
  }
}

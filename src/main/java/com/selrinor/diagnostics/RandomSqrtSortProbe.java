/*
 * One method verbose-logs the square root of a random value in [0, 100); the other sorts {1, 2, 3}
 * and debug-logs 3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class RandomSqrtSortProbe {
  public void logRandomRoot() {
    double value = Math.random() * 100;
    Log.v("D", "R:" + Math.sqrt(value));
  }

  public void logSortedSample() {
    int[] values = new int[] {1, 2, 3};
    Arrays.sort(values);
    Log.d("A", "S:" + values[2]);
  }
}

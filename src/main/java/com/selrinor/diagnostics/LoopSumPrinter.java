/*
 * Adds 0+1+2+3+4 in a loop and writes the result, R:10, to the verbose log.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumPrinter {
  public void sumLoopAndLog() {
    int total = 0;
    for (int i = 0; i < 5; i++) {
      total += i;
    }
    Log.v("M", "R:" + total);
  }
}

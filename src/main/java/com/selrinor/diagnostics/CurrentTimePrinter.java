/*
 * Each call logs the current epoch time in milliseconds at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class CurrentTimePrinter {
  public void logCurrentTimeMillis() {
    Log.i("S", "" + System.currentTimeMillis());
  }
}

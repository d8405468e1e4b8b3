/*
 * Logs the wall-clock time in milliseconds as an info message tagged S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class CurrentTimeProbe {
  public void logCurrentTimeMillis() {
    Log.i("S", "" + System.currentTimeMillis());
  }
}

/*
 * Writes the current time in milliseconds to the info log with tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class CurrentTimeWriter {
  public void logCurrentTimeMillis() {
    Log.i("S", "" + System.currentTimeMillis());
  }
}

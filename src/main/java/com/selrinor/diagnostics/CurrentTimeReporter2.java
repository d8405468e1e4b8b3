/*
 * Sends the current millisecond timestamp to the Android info log under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class CurrentTimeReporter2 {
  public void logCurrentTimeMillis() {
    Log.i("S", "" + System.currentTimeMillis());
  }
}

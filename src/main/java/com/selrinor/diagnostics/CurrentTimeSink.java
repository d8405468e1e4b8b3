/*
 * On each call, records the epoch milliseconds in the info log under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class CurrentTimeSink {
  public void logCurrentTimeMillis() {
    Log.i("S", "" + System.currentTimeMillis());
  }
}

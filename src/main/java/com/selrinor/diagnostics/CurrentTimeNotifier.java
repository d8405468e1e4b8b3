/*
 * Writes System.currentTimeMillis to the info log under tag S on each call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class CurrentTimeNotifier {
  public void logCurrentTimeMillis() {
    Log.i("S", "" + System.currentTimeMillis());
  }
}

/*
 * Writes the current epoch time in milliseconds to the Android info log under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class CurrentTimeEmitter {
  public void logCurrentTimeMillis() {
    Log.i("S", "" + System.currentTimeMillis());
  }
}

/*
 * Logs the epoch milliseconds at info level; the empty-string prefix turns the long into the
 * message text.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class CurrentTimeLogger3 {
  public void logCurrentTimeMillis() {
    Log.i("S", "" + System.currentTimeMillis());
  }
}

/*
 * Logs ID after a random UUID's 36-character string passes the length check, or verbose-logs the
 * square root of a random value below 100.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidRandomRootLogger {
  public void checkUuidNonEmpty() {
    String id = UUID.randomUUID().toString();
    if (id.length() > 0) {
      Log.d("U", "ID");
    }
  }

  public void logRandomRoot() {
    double n = Math.random() * 100;
    double sr = Math.sqrt(n);
    Log.v("D", "R:" + sr);
  }
}

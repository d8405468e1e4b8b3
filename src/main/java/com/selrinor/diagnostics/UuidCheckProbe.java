/*
 * Generates a random UUID and debug-logs a fixed message when its 36-character string is
 * non-empty.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidCheckProbe {
  public void logUuid() {
    boolean valid = UUID.randomUUID().toString().length() > 0;
    if (valid) Log.d("U", "ID");
  }
}

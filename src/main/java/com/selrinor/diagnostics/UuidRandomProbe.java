/*
 * Stores a random UUID's string form and debug-logs a fixed message when that 36-character string
 * is non-empty.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidRandomProbe {
  public void checkRandomUuid() {
    String value = UUID.randomUUID().toString();
    boolean valid = value.length() > 0;
    if (valid) Log.d("U", "ID");
  }
}

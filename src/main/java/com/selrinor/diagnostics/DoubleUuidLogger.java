/*
 * Both methods build a random UUID string and debug-log the fixed text ID; UUID.toString yields 36
 * characters, so the length check passes and the line is written.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class DoubleUuidLogger {
  public void checkUuidNonEmpty() {
    String id = UUID.randomUUID().toString();
    if (id.length() > 0) {
      Log.d("U", "ID");
    }
  }

  public void checkUuidNonEmptyAgain() {
    String id = UUID.randomUUID().toString();
    if (id.length() > 0) {
      Log.d("U", "ID");
    }
  }
}

/*
 * Creates a random UUID and debug-logs ID, since its 36-character string is never empty.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidNotifier {
  public void checkUuidNonEmpty() {
    String id = UUID.randomUUID().toString();
    if (id.length() > 0) {
      Log.d("U", "ID");
    }
  }
}

/*
 * Generates a random UUID; its string form is 36 characters long, so ID is debug-logged on each
 * call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidCheckLogger7 {
  public void checkUuidNonEmpty() {
    String id = UUID.randomUUID().toString();
    if (id.length() > 0) {
      Log.d("U", "ID");
    }
  }
}

/*
 * Logs the square root of a random value in [0, 100). Otherwise, generates a random UUID and logs
 * ID, since its string form has 36 characters.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class RandomRootUuidLogger {
  public void logRandomRoot() {
    double value = Math.random() * 100;
    double root = Math.sqrt(value);
    Log.v("D", "R:" + root);
  }

  public void checkUuidNonEmpty() {
    String id = UUID.randomUUID().toString();
    if (id.length() > 0) {
      Log.d("U", "ID");
    }
  }
}

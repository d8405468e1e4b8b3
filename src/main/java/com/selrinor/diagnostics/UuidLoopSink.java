/*
 * Logs ID after a random UUID's 36-character string passes the length check, or verbose-logs R:10
 * from summing 0 to 4.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidLoopSink {
  public void checkUuidNonEmpty() {
    String id = UUID.randomUUID().toString();
    if (id.length() > 0) {
      Log.d("U", "ID");
    }
  }

  public void sumLoopAndLog() {
    int total = 0;
    for (int i = 0; i < 5; i++) {
      total += i;
    }
    Log.v("M", "R:" + total);
  }
}

/*
 * Logs S:3 after sorting a fixed array. Otherwise, creates a random UUID, whose 36-character
 * string passes the length check, and logs ID.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class SortUuidLogger {
  public void sortAndLogArray() {
    int[] arr = new int[] {1, 2, 3};
    java.util.Arrays.sort(arr);
    Log.d("A", "S:" + arr.length);
  }

  public void checkUuidNonEmpty() {
    String id = UUID.randomUUID().toString();
    if (id.length() > 0) {
      Log.d("U", "ID");
    }
  }
}

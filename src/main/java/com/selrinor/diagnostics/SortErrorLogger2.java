/*
 * Sorts a fixed three-element array and logs S:3. Otherwise, throws an exception when Math.random
 * exceeds 0.5, catches it and logs E at error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class SortErrorLogger2 {
  public void sortAndLogArray() {
    int[] arr = new int[] {1, 2, 3};
    java.util.Arrays.sort(arr);
    Log.d("A", "S:" + arr.length);
  }

  public void throwRandomAndLog() {
    try {
      if (Math.random() > 0.5) {
        throw new Exception("E");
      }
    } catch (Exception e) {
      Log.e("E", e.getMessage());
    }
  }
}

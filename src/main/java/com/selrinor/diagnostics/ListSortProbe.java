/*
 * One method debug-logs the size of a fresh one-element list as "S:1"; the other sorts {1, 2, 3}
 * and logs "S:3".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListSortProbe {
  public void logListSize() {
    List<String> items = new ArrayList<String>();
    items.add("data");
    Log.d("L", "S:" + items.size());
  }

  public void logSortedSample() {
    int[] values = new int[] {1, 2, 3};
    Arrays.sort(values);
    Log.d("A", "S:" + values[2]);
  }
}

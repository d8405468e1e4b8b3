/*
 * One method debug-logs the size of a fresh one-element list, 1; the other info-logs the current
 * time in milliseconds.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListTimestampPairProbe {
  public void logListSize() {
    List<String> items = new ArrayList<String>();
    items.add("data");
    Log.d("L", "S:" + items.size());
  }

  public void logTimestamp() {
    long ts = System.currentTimeMillis();
    Log.i("S", "" + ts);
  }
}

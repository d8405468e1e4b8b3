/*
 * Builds a fresh list holding one string and debug-logs its size, giving "S:1" on each call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListCountProbe {
  public void logListSize() {
    List<String> items = new ArrayList<String>();
    items.add("data");
    Log.d("L", "S:" + items.size());
  }
}

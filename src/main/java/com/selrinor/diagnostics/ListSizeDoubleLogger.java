/*
 * Each method builds a new list, adds one element and debug-logs its size, so both always write
 * S:1 under tag L.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeDoubleLogger {
  public void logListSize() {
    List<String> list = new ArrayList<>();

    list.add("data");

    Log.d("L", "S:" + list.size());
  }

  public void logListSizeAgain() {
    List<String> list = new ArrayList<>();

    list.add("data");

    Log.d("L", "S:" + list.size());
  }
}

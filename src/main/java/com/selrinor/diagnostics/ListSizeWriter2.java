/*
 * On each call, adds one string to a new list and debug-logs the resulting size, 1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeWriter2 {
  public void logListSize() {
    List<String> list = new ArrayList<>();

    list.add("data");

    Log.d("L", "S:" + list.size());
  }
}

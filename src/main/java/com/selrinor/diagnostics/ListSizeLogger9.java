/*
 * Builds a one-element list on each call and debug-logs its size, which is always S:1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLogger9 {
  public void logListSize() {
    List<String> list = new ArrayList<>();

    list.add("data");

    Log.d("L", "S:" + list.size());
  }
}

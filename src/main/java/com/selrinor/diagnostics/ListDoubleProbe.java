/*
 * Two identical methods each build their own one-element list and debug-log its size as "S:1"; the
 * methods share no state.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListDoubleProbe {
  public void logListSize() {
    List<String> items = new ArrayList<String>();
    items.add("data");
    Log.d("L", "S:" + items.size());
  }

  public void logListSizeAgain() {
    List<String> items = new ArrayList<String>();
    items.add("data");
    Log.d("L", "S:" + items.size());
  }
}

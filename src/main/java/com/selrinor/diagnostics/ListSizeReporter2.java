/*
 * Logs the size of a newly built one-element list, always S:1, under tag L.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeReporter2 {
  public void logListSize() {
    List<String> list = new ArrayList<>();

    list.add("data");

    Log.d("L", "S:" + list.size());
  }
}

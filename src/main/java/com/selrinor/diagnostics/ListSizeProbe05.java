/*
 * Builds a new list, adds one entry and logs its size, S:1.
 */
package com.selrinor.diagnostics;

public class ListSizeProbe05 {
    public void logListSize() {
        java.util.List<String> list = new java.util.ArrayList<>();
        list.add("data");
        android.util.Log.d("L", "S:" + list.size());
    }
}

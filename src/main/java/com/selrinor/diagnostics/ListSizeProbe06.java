/*
 * Two methods each build a one-entry list and log its size at debug level.
 */
package com.selrinor.diagnostics;

public class ListSizeProbe06 {
    public void logListSize() {
        java.util.List<String> list = new java.util.ArrayList<>();
        list.add("data");
        android.util.Log.d("L", "S:" + list.size());
    }
    public void logListSizeAgain() {
        // Each method builds its own list, so no state is shared and both log S:1.
        java.util.List<String> list = new java.util.ArrayList<>();
        list.add("data");
        android.util.Log.d("L", "S:" + list.size());
    }
}

/*
 * logListSize and logListLength do the same work: each builds a new one-element list and logs its
 * size as S:1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLogger5 {
    public void logListSize() {
        List<String> xs = new ArrayList<>(); xs.add("data"); Log.d("L", "S:" + xs.size());
    }
    public void logListLength() { List<String> xs = new ArrayList<>(); xs.add("data"); Log.d("L", "S:" + xs.size()); }
}

/*
 * Debug-logs S:1 for a new one-element list, and info-logs the current epoch milliseconds as a
 * bare decimal string under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListTimeProbe2 {
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }

    public void logTimestamp() {
        long t = System.currentTimeMillis();
        Log.i("S", "" + t);
    }
}

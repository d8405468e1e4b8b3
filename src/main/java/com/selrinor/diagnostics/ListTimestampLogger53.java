/*
 * Debug-logs the size of a new one-item list, which is always 1. Separately, it info-logs the
 * current time in milliseconds.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListTimestampLogger53 {
    public void logListSize() {
        List<String> emailList = new ArrayList<>();
        emailList.add("data");
        Log.d("L", "S:" + emailList.size());
    }

    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}

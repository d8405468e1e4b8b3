/*
 * Info-logs the current time in milliseconds, with the leading "" turning it into a String. It
 * also debug-logs the size of a new one-item list, which is 1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TimestampListLogger15 {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }

    public void logListSize() {
        List<String> emailList = new ArrayList<>();
        emailList.add("data");
        Log.d("L", "S:" + emailList.size());
    }
}

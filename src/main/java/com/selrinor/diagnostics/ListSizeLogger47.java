/*
 * Builds a new list, adds one string, and debug-logs its size, which is always 1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLogger47 {
    public void logListSize() {
        List<String> emailList = new ArrayList<>();
        emailList.add("data");
        Log.d("L", "S:" + emailList.size());
    }
}

package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeCurrentTimeLogger {
    /**
     * <p>Logs the current system time in milliseconds.</p>
     */
    public void logCurrentTime() {
        // Concatenating with "" renders the long as decimal text, such as "1000".
        Log.i("S","" + System.currentTimeMillis());
    }
    
    
    /**
     * <p>Logs the size of a list containing a single element "data".</p>
     */
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        // A fresh list with one add always logs "S:1".
        Log.d("L","S:" + list.size());
    }
}

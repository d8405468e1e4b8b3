package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLogger45 {
    /**
     * <p>Logs the size of a list containing a single element "data".</p>
     */
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        // One add to a new list means this logs "S:1".
        Log.d("L","S:" + list.size());
    }
}

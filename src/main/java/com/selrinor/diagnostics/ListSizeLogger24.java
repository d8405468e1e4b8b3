package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLogger24 {
    /**
     * <p>Logs the size of a list containing a single element "data".</p>
     * <p>The size of the list is logged using the Log.d() method with the tag "L".</p>
     */
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        // The list is created here with exactly one add, so the message is always "S:1".
        Log.d("L","S:" + list.size());
    }
}

package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLogger54 {
    /**
     * <p>Logs the size of a list containing "data".</p>
     * <p>This method creates an ArrayList called "list" with a single element "data". 
     * It then logs the size of the list using the Log.d() method with the tag "L".</p>
     */
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        // The list is new and receives one add, so this always logs "S:1".
        Log.d("L","S:" + list.size());
    }
}

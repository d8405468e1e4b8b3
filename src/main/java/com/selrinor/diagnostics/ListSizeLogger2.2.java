package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLogger2  {
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        // The list holds only "data", so the logged size is always 1.
        Log.d("L", "S:" + list.size());
    }
}

package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeOnlyLogger3 {
    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        // The size is always 1 here.
        Log.d("L", "S:" + items.size());
    }
}

/*
 * Creates a random 36-character UUID string and debug-logs only the fixed text ID. Separately,
 * builds a one-element list and debug-logs its size as S:1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class IdListFlowProbe {
    public void logRandomId() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }
}

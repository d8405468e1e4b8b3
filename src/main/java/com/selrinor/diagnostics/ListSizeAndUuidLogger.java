/*
 * Logs "S:1" for a freshly built one-element list, and logs "ID" at debug level after generating a
 * random UUID.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ListSizeAndUuidLogger {

    public void logListSize() {
        List<String> y = new ArrayList<>();
        y.add("data");
        Log.d("L", "S:" + y.size());
    }

    public void logRandomId() {
        String v = UUID.randomUUID().toString();
        // UUID.toString() always yields a 36-character string, so this check always passes and
        // "ID" is logged on every call.
        if (v.length() > 0) {
            Log.d("U", "ID");
        }
    }
}

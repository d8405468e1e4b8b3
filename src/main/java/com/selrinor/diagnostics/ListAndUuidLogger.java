/*
 * Logs the size of a fresh one-element list, which is 1, and logs the fixed text ID after
 * generating a random UUID.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ListAndUuidLogger {
    public void logListSize() {
        List<String> myList = new ArrayList<>();
        myList.add("data");
        Log.d("L", "S:" + myList.size());
    }

    public void logRandomUuid() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }
}

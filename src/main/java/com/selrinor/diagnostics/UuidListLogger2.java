/*
 * Stateless logging of "ID" after generating a random UUID, and of "S:1" for a new one-item list.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UuidListLogger2 {
    public void logUuidCheck() {
        String uuid = UUID.randomUUID().toString();
        // UUID.toString() always yields 36 characters, so "ID" is written on every call.
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }


}

package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

/**
 * Each call generates a UUID and logs only the literal ID at debug level. The UUID is discarded
 * afterwards.
 */
public class UuidProbe5 {
    public void logRandomUuid() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }
}

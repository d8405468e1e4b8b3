/*
 * Both methods generate a fresh random UUID and log "ID" at debug level, because the UUID's
 * 36-character string is never empty.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidTwinProbe {
    public void checkUuid() {
        String x = UUID.randomUUID().toString();
        if (x.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void checkUuidAgain() {
        String x = UUID.randomUUID().toString();
        if (x.length() > 0) {
            Log.d("U", "ID");
        }
    }
}

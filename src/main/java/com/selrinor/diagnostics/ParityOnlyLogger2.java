/*
 * Reads the current millisecond time and logs it as V1: under tag T only when even, e.g. 1000 but
 * not 1001.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityOnlyLogger2 {

    public ParityOnlyLogger2() {
    }

    public void logTimestampParity() {
        long sample = System.currentTimeMillis();
        if (sample % 2 == 0) {
            Log.d("T", "V1:" + sample);
        }
    }
}

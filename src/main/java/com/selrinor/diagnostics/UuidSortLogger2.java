package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class UuidSortLogger2 {
    /**
     * <p>Logs the presence of a UUID.</p>
     * <p>This method generates a random UUID and logs a message if its string form is not empty.</p>
     */
    public void logUuidPresence() {
        String randomUUID = UUID.randomUUID().toString();
        // UUID.toString always yields 36 characters, so this check always passes and "ID" is
        // logged.
        if (randomUUID.length() > 0) {
            Log.d("U","ID");
        }
    }
    
    
    /**
     * Sorts an array and logs its size using the Log.d() method with the tag "A".
     */
    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        // The literal is already ascending, so sorting leaves {1, 2, 3} as is.
        Arrays.sort(numbers);
        Log.d("A","S:" + 3);
    }
}

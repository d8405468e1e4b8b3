package com.android.util;

import com.selrinor.da.nui.util.enc.AES;

/**
 * Stateless static entry point; the transformation itself happens entirely in AES.
 */
public class DataUtil {
    // Passes the data through the AES helper and returns its result.
    public static String handleData(String content) {
        return AES.a(content);
    }
}

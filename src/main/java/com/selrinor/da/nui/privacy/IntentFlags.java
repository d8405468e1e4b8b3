package com.selrinor.da.nui.privacy;

/**
 * True while a launch asked for by a URI is being handed to the clone grid.
 */
public class IntentFlags {
    public static boolean pending;
}

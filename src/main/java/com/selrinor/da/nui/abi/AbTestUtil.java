package com.selrinor.da.nui.abi;

/**
 * A/B test state of the app.
 */
public class AbTestUtil {

    /** Set in the main process's attach step. */
    public static boolean enabled;
}

package com.selrinor.da.nui.privacy;

/**
 * Bit flags.
 */
public class FlagUtil {
    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }
}

package com.selrinor.da.nui.channel;

/**
 * Sub-channel rules.
 */
public class SubChannelUtil {

    /** Sub-channels that get the special channel handling; this build lists none. */
    private static final int[] SPECIAL_SUB_CHANNELS = {};

    public static boolean isSpecialChannel(int subChId) {
        for (int id : SPECIAL_SUB_CHANNELS) {
            if (id == subChId) {
                return true;
            }
        }
        return false;
    }
}

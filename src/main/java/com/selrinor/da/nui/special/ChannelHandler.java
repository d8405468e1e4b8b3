package com.selrinor.da.nui.special;

import android.content.Context;

import com.selrinor.da.nui.util.LogUtil;

/**
 * Start work for special channels.
 */
public class ChannelHandler {

    private static final String TAG = "ChannelHandler";

    public static void init(Context context) {
        LogUtil.debug(TAG, "init: " + context.getPackageName());
    }
}

package com.selrinor.da.nui.privacy;

import android.content.Context;

import com.galtenor.kxqp.util.PrivacyUtil;
import com.selrinor.da.nui.util.LogUtil;

/**
 * The privacy step of the main process's start.
 */
public class PrivacyInit {

    private static final String TAG = "PrivacyInit";

    public static void init(Context context) {
        LogUtil.debug(TAG, "init: agreed = " + PrivacyUtil.isAgreed(context));
    }
}

package com.selrinor.da.nui.abi.model;

import android.app.Application;
import android.content.Context;

import com.selrinor.da.nui.util.LogUtil;

/**
 * The ad side's part of the attach step. The ad networks are stand-ins that fill nothing, so
 * there is no SDK to set up; attach and init log what they are given.
 */
public class AdInitializer {

    private static final String TAG = "AdInitializer";

    public void attach(Context base) {
        LogUtil.debug(TAG, "attach: " + base.getPackageName());
    }

    public void init(Application application) {
        LogUtil.debug(TAG, "init: " + application.getPackageName());
    }
}

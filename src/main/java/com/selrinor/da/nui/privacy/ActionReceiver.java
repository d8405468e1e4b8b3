package com.selrinor.da.nui.privacy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrinor.da.nui.util.LogUtil;

/**
 * Receiver a screen registers for its actions and unregisters when it is destroyed.
 */
public class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.log("ActionReceiver", "onReceive: " + intent.getAction());
    }
}

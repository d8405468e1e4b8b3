package com.selrinor.da.nui.abi;

import android.content.Context;

import com.selrinor.da.nui.process.VL;

/**
 * Whether a clone may be started now: not while the engine is still preparing its VM.
 */
public class LaunchChecker {
    public static boolean canLaunch(Context context) {
        return context != null && !VL.vmPreparing;
    }
}

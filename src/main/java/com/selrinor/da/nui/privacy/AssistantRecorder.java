package com.selrinor.da.nui.privacy;

import android.content.Context;

import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.selrinor.da.nui.common.SpM;

/**
 * Records the last clone started, and whether it ran in the 32/64-bit assistant.
 */
public class AssistantRecorder {
    public static void record(Context context, GaltenorAppInfo appInfo, boolean launched) {
        SpM.putString(context, "assistant_record", "last_pkg", appInfo.getAppPackageName() + ":" + appInfo.getUid());
        SpM.putBoolean(context, "assistant_record", "last_in_assistant", appInfo.isInAssistant() && launched);
    }
}

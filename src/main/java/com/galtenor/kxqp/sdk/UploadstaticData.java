package com.galtenor.kxqp.sdk;

import android.content.Context;

import com.selrinor.da.nui.util.LogUtil;

import java.util.Arrays;

/**
 * Uploads an event to the statistics SDK (type, then the event's fields). The SDK is not part of
 * the app here, so the event is logged.
 */
public class UploadstaticData {
    public static void uploadDataForBase(Context context, String type, Object... values) {
        LogUtil.debug("UploadstaticData", "type=" + type + ", values=" + Arrays.toString(values));
    }
}

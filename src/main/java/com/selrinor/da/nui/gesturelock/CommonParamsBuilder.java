package com.selrinor.da.nui.gesturelock;

import android.content.Context;

import com.galtenor.kxqp.util.DeviceIdUtil;
import com.selrinor.da.nui.module.support.AppVersionUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers the app's web pages get with every load: which app, which version, which device.
 */
public class CommonParamsBuilder {

    public static Map<String, String> buildCommonParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("package_name", context.getPackageName());
        params.put("version_name", AppVersionUtil.getVersionName(context, context.getPackageName()));
        params.put("device_id", DeviceIdUtil.getDeviceId(context));
        return params;
    }
}

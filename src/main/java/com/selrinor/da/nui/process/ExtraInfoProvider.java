/*
 * Builds the extras JSON that the vendor push's register message carries; CP sets this object as
 * ManufacturerPushTask's listener after consent. It holds the BI session and device ids, main and
 * sub channel ids, apk version code and name, first-installed and component versions, android id,
 * OAID, brand, model, API level and all A/B test info. Every value is read again on each getExtras
 * call.
 */
package com.selrinor.da.nui.process;

import android.content.Context;

import androidx.annotation.Nullable;

import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiManager;
import com.galtenor.kxqp.info.DualaidApkInfoUser;

import abtest.DeviceConfig;

import app.device.PhoneInfo;

import deviceid.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import app.push2.ManufacturerPushTask;

/**
 * 提供设备和应用相关的额外信息。
 */
public class ExtraInfoProvider implements ManufacturerPushTask.ExtraProvider {

    public final Context context;

    public ExtraInfoProvider(Context context) {
        this.context = context;
    }

    /**
     * Callers must handle null, which stands for a failed build.
     */
    @Nullable
    @Override
    public JSONObject getExtras() {
        // These reads happen before the try, so an exception thrown by one of them is not caught
        // here.
        String ssid = BiManager.getSsid();
        String devicesId = BiManager.getDeviceId();
        int mainChId = DualaidApkInfoUser.getMainChId(context);
        int subChId = DualaidApkInfoUser.getSubChId(context);
        int apkVersion = DualaidApkInfoUser.getApkVersion(context);
        int firstVersion = DualaidApkInfoUser.getFirstApkVersion(context);
        int vmVersion = DualaidApkInfoUser.getCurrentUseCompVersion(context);
        String vn = DualaidApkInfoUser.getApkVersionName(context);
        JSONObject extraJson = new JSONObject();
        try {
            // The whole chain runs inside the try, including the conversion of the A/B info into a
            // JSONArray.
            extraJson.put("ssid", ssid)
                    .put("devicesId", devicesId)
                    .put("chid", mainChId)
                    .put("subChid", subChId)
                    .put("vc", apkVersion)
                    .put("vn", vn)
                    .put("firstVc", firstVersion)
                    .put("vm_vc", vmVersion)
                    .put("androidId", NetworkUtil.getAndroidId(context))
                    .put("oaid", DualaidApkInfoUser.getOAID(context))
                    .put("brand", PhoneInfo.getBrand())
                    .put("model", PhoneInfo.getModel())
                    .put("all_ab_info", new JSONArray(DeviceConfig.getAllAbInfo()))
                    .put("apilevel", PhoneInfo.getApiLevel());
            LogUtil.debug(CP.getTag(), "getExtraJSONObject = " + extraJson);
            return extraJson;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(CP.getTag(), "getExtraJSONObject: has exception = " + e.getMessage());
            // Any failure drops the extras entirely rather than sending a partial object.
            return null;
        }
    }

}

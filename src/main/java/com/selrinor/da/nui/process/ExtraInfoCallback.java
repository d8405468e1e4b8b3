/*
 * Supplies the push configuration with a JSON object of device, channel, version and A/B test
 * details. It reads the values first, puts them into one object, then logs and returns it. If
 * building the object throws, it logs the error and returns null.
 */
package com.selrinor.da.nui.process;

import android.content.Context;
import android.util.Log;

import com.android.abtest.AbTestInfo;
import com.android.zmpush.PushConfig;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiManager;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.info.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONObject;

class ExtraInfoCallback implements PushConfig.ExtraProvider {

    final Context context;

    ExtraInfoCallback(Context context) {
        this.context = context;
    }

    @Override
    public JSONObject getExtra() {
        // These reads sit outside the try, so an exception from any of them reaches the caller
        // instead of becoming a null result.
        String ssid = BiManager.getSsid();
        String deviceId = BiManager.getDeviceId();

        int mainChId = DualaidApkInfoUser.getMainChId(context);
        int subChId = DualaidApkInfoUser.getSubChId(context);
        int apkVersion = DualaidApkInfoUser.getApkVersion(context);
        int firstApkVersion = DualaidApkInfoUser.getFirstApkVersion(context);
        int currentUseCompVersion = DualaidApkInfoUser.getCurrentUseCompVersion(context);
        String apkVersionName = DualaidApkInfoUser.getApkVersionName(context);

        JSONObject result = new JSONObject();
        try {
            // org.json's put with a null value removes the key. A null ssid, device id or other
            // string is therefore left out of the object rather than written as null.
            result.put("ssid", ssid)
                    .put("devicesId", deviceId)
                    .put("chid", mainChId)
                    .put("subChid", subChId)
                    .put("vc", apkVersion)
                    .put("vn", apkVersionName)
                    .put("firstVc", firstApkVersion)
                    .put("vm_vc", currentUseCompVersion)
                    .put("androidId", NetworkInfo.getAndroidId(context))
                    .put("oaid", DualaidApkInfoUser.getOAID(context))
                    .put("brand", NetworkInfo.getBrand())
                    .put("model", NetworkInfo.getModel())
                    .put("all_ab_info", new JSONArray(AbTestInfo.getAll()))
                    .put("apilevel", NetworkInfo.getApiLevel());
            // The log tag comes from CP.access$3500(), and the whole object is logged before it is
            // returned.
            LogUtil.log(CP.access$3500(), "getExtraJSONObject = " + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(CP.access$3500(), "getExtraJSONObject: has exception = " + e.getMessage());
            return null;
        }
    }
}

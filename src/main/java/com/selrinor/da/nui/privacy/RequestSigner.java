package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

import network.NetworkUtil;

/**
 * The "data" of an SMS code request (v1/Sms/sendMsg): the phone number, what the code is for
 * (1 register, 2 login, 3 reset password, 4 private space) and the device.
 */
public class RequestSigner {
    private static final RequestSigner instance = new RequestSigner();

    public static RequestSigner getInstance() {
        return instance;
    }

    public String sign(String phoneNum, int position, Context context) {
        try {
            JSONObject json = new JSONObject();
            json.put("phoneNum", phoneNum);
            json.put("position", position);
            json.put("aid", NetworkUtil.getAndroidId(context));
            json.put("pkgName", context.getPackageName());
            json.put("model", Build.MODEL);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

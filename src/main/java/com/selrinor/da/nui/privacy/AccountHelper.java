package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONObject;

import network.NetworkUtil;

/**
 * Account input rules and the "data" of an SMS code request (v1/Sms/sendMsg).
 */
public class AccountHelper {
    private static final AccountHelper instance = new AccountHelper();

    public static AccountHelper getInstance() {
        return instance;
    }

    /**
     * 6 to 16 letters and digits, with at least one of each (R.string.password_group).
     */
    public static boolean isValidPassword(String pwd) {
        return !TextUtils.isEmpty(pwd) && pwd.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$");
    }

    /**
     * The phone number, what the code is for (1 register, 2 login, 3 reset password, 4 private
     * space) and the device, as JSON.
     */
    public String buildPhoneMsgParams(String phoneNum, int position, Context context) {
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

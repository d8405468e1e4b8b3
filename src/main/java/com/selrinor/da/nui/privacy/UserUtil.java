/*
 * Builds the JSON bodies sent to the login endpoint and keeps local account state in step with the
 * replies. fillCommonParams is the shared base: each builder calls it first to add device,
 * version, channel and stored user ids, then adds its own fields. autoLogin posts encrypted login
 * parameters. On a decryptable flag-1 reply, onLoginSuccess stores the credentials and
 * saveUserInfoFromJson copies the profile and VIP levels into preferences. clearLocalUserInfo
 * resets that state, and both the save and the clear finish by calling
 * AdSuppressionChecker.refresh.
 */
package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.android.app.resource.R;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.coupon.PU;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.util.enc.AES;
import com.selrinor.da.nui.uuu.info.DAI;
import com.example.bytedancebi.BiManager;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.util.CommonData;
import com.galtenor.kxqp.util.OkNetUtil;
import com.galtenor.kxqp.util.ResUtil;

import app.device.PhoneInfo;

import feature.FeatureCheck;

import loading.LoadingDialogUtil;

import network.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUtil {

    private UserUtil() {
    }

    public static UserUtil instance;

    /**
     * Lazily creates the single instance with double-checked locking. The second null check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static UserUtil getInstance() {
        if (instance == null) {
            synchronized (UserUtil.class) {
                if (instance == null) {
                    instance = new UserUtil();
                }
            }
        }
        return instance;
    }


    /**
     * Returns the login body as a string, or an empty string if any put throws. Here offlineSVIP
     * is always 1, while the other builders add it only when the offline mode is 0.
     */
    public String buildLoginParams(Context context, String name, String pwd, int type) {
        JSONObject json = new JSONObject();
        try {
            fillCommonParams(context, json);
            json.put("userName", name);
            json.put("pwd", pwd);
            json.put("type", type);
            json.put("offlineSVIP", 1);//是否需要离线SVIP
            json.put("supportToken", 1);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.log("UserUtil", "json exception");
        }
        return "";
    }


    /**
     * An empty name returns an empty object before any common fields are added. type 1 adds
     * forBindTicket, and adVipShow is added when any of the seven feature checks is true. Example:
     * type 2, only feature three on and offline mode 1 gives the common fields plus userName,
     * support and adVipShow, with no offlineSVIP.
     */
    public JSONObject buildBindParams(Context context, String name, int type) {
        if (TextUtils.isEmpty(name)) {
            LogUtil.log("UserUtil", "userName is null");
            return new JSONObject();
        }

        JSONObject json = new JSONObject();
        try {
            fillCommonParams(context, json);
            json.put("userName", name);
            json.put("support", 1);
            if (type == 1) {
                json.put("forBindTicket", 1);
            }
            if (FeatureCheck.isFeatureOne() || FeatureCheck.isFeatureTwo()
                    || FeatureCheck.isFeatureThree() || FeatureCheck.isFeatureFour()
                    || FeatureCheck.isFeatureFive() || FeatureCheck.isFeatureSix()
                    || FeatureCheck.isFeatureSeven()) {
                json.put("adVipShow", 1);
            }
            if (AdSuppressionChecker.getOfflineMode(context) == 0) {
                json.put("offlineSVIP", 1);//是否需要离线SVIP
            }
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.log("UserUtil", "json exception");
        }
        return new JSONObject();
    }


    /**
     * A null sp gives an empty object. userName is read through SpAesStore from "USER_NAME".
     * supportCouponV2 is added only for feature six.
     */
    public JSONObject buildUserParams(SharedPreferences sp, Context context) {

        if (sp == null) {
            LogUtil.log("UserUtil", "userInfo SP is null");
            return new JSONObject();
        }


        try {
            SpAesStore aes = SpAesStore.getInstance();

            JSONObject json = new JSONObject();

            fillCommonParams(context, json);
            json.put("userName", aes.getString(sp, "USER_NAME"));
            json.put("support", 1);
            json.put("support2", 1);
            json.put("supportCycle", 1);
            json.put("supportCoupon", 1);
            // Same seven-feature test as in buildBindParams, so feature six adds both adVipShow
            // and supportCouponV2.
            if (FeatureCheck.isFeatureOne() || FeatureCheck.isFeatureTwo()
                    || FeatureCheck.isFeatureThree() || FeatureCheck.isFeatureFour()
                    || FeatureCheck.isFeatureFive() || FeatureCheck.isFeatureSix()
                    || FeatureCheck.isFeatureSeven()) {

                json.put("adVipShow", 1);

            }
            if (FeatureCheck.isFeatureSix()) {
                json.put("supportCouponV2", 1);
            }

            if (AdSuppressionChecker.getOfflineMode(context) == 0) {
                json.put("offlineSVIP", 1);//是否需要离线SVIP
            }

            return json;

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.log("UserUtil", "json exception");
        }

        return new JSONObject();
    }


    /**
     * Stores the four cycle-payment values from the reply under USERINFO. cycled is written only
     * when non-zero, so a zero or missing cycled keeps the earlier value. The other three are
     * always overwritten, with missing keys becoming 0 through optInt. Example: {cycled:0,
     * cycled_ad:2} keeps has_cycle_payment and sets the ad value to 2 and the day and free values
     * to 0.
     */
    public void saveCyclePayStatus(Context context, JSONObject json) {
        if (json == null) {
            LogUtil.log("UserUtil", "setCyclePayStatus: json is null");
            return;
        }

        int cycledStatus = json.optInt("cycled");
        int cycledDayStatus = json.optInt("cycled_day");
        int cycledFreeStatus = json.optInt("cycled_free");
        int cycledAdStatus = json.optInt("cycled_ad");

        if (cycledStatus != 0) {
            SpM.putInt(context, "USERINFO", "has_cycle_payment", cycledStatus);
        }
        SpM.putInt(context, "USERINFO", "has_cycle_payment_ad", cycledAdStatus);
        SpM.putInt(context, "USERINFO", "has_cycle_day_payment", cycledDayStatus);
        SpM.putInt(context, "USERINFO", "has_cycle_free_payment", cycledFreeStatus);
    }


    /**
     * Adds fields to json in place and returns the same object, or null when given null. All puts
     * share one catch, so a failure part way keeps the fields already added and returns normally.
     * uid is read from the plain userInfo preferences and added only when non-empty. rid is read
     * through SpAesStore and added only when positive.
     */
    public JSONObject fillCommonParams(Context context, JSONObject json) {

        if (json == null) return json;

        try {
            GameUtil gameUtil = GameUtil.getInstance();

            json.put("aid", NetworkUtil.getAndroidId(context));//Android ID
            json.put("oaid", DualaidApkInfoUser.getOAID(context));
            json.put("c_uuid", DualaidApkInfoUser.getDeviceUuid(context));//设备唯一号
            json.put("pkgName", context.getPackageName());
            json.put("model", PhoneInfo.getModel());
            json.put("screen", PhoneInfo.getScreenResolution(context));
            json.put("brand", PhoneInfo.getBrand());
            json.put("compVer", DAI.getCompVersion(context));
            json.put("mainVer", DAI.getMainVersion(context));

            json.put("otaVer", gameUtil.getOTAVersion());
            int mainCh = gameUtil.getApkMainCh();
            int subCh = gameUtil.getApkSubCh();
            json.put("chid", mainCh);
            json.put("subchid", subCh);

            int sdk = Build.VERSION.SDK_INT;
            // api and apiLevel carry the same value, Build.VERSION.SDK_INT.
            json.put("api", sdk);
            json.put("apiLevel", sdk);
            json.put("targetSdkVer", DualaidApkInfoUser.getTargetSdkVersion(context));

            json.put("vercode", DualaidApkInfoUser.getApkVersion(context));
            json.put("vername", DualaidApkInfoUser.getApkVersionName(context));

            json.put("grade", 1);

            SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            String uid = sp.getString("uid", null);
            if (!TextUtils.isEmpty(uid)) {
                json.put("uid", uid);
            }
            int rid = SpAesStore.getInstance().getInt(context, "USER_ID");
            if (rid > 0) {
                json.put("rid", rid);
            }

            // Runs last, so any key it adds replaces a value set above under the same name.
            gameUtil.addGameParams(context, json);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }






    /**
     * Logs in again as type 3 with the given name. The body is AES-encrypted before posting. A
     * reply that fails to decrypt or decrypts to empty ends after logging, as does a network
     * failure. Only a reply that parses as JSON reaches onLoginSuccess.
     */
    public void autoLogin(Context context, String name) {
        LogUtil.log("UserUtil", "autoLogin: ");
        String pwd = "******";
        int type = 3;
        String data = getInstance().buildLoginParams(context, name, pwd, type);
        String encryptedData = AES.encrypt(data);
        OkNetUtil.getInstance().post(CommonData.loginUrl, encryptedData, new OkNetUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                LogUtil.log("UserUtil", "response = " + json);
                String result;
                try {
                    result = AES.decrypt(json, CommonData.AESKey);
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("UserUtil", "AES exception = " + e.getMessage());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject.optInt("od");
                    dispatchLogin(UserUtil.this, context, jsonObject, name, pwd);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.log("UserUtil", "json exception");
                }
            }

            @Override
            public void onFailed(String info) {
                LogUtil.log("UserUtil", "onFailed info = " + info);
            }
        });
    }

    /**
     * Static bridge from the network callback to onLoginSuccess on the given instance.
     */
    public static void dispatchLogin(UserUtil userUtil, Context context, JSONObject jsonObject, String name, String pwd) {
        userUtil.onLoginSuccess(context, jsonObject, name, pwd);
    }

    /**
     * Only flag 1 is handled; any other flag leaves stored state untouched. Credentials are saved
     * before saveUserInfoFromJson, whose final refresh then sees USER_STATUS true. OFFLINE_NOTICE
     * is written plain, not through SpAesStore.
     */
    public final void onLoginSuccess(Context context, JSONObject jsonObject, String name, String pwd) {
        int flag = jsonObject.optInt("flag");
        LogUtil.log("UserUtil", "flag = " + flag);

        if (flag == 1) {
            PU.init(context);
            ToastUtil2.showToast(context, ResUtil.getString(context, R.string.login_success));

            SharedPreferences sp = context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE);

            //保存name/psw
            SpAesStore spAes = SpAesStore.getInstance();
            spAes.putBoolean(sp, "SWITCH_ACCOUNT", true);
            spAes.putBoolean(sp, CommonData.USER_STATUS, true);
            spAes.putString(sp, "USER_NAME", name);
            spAes.putString(sp, "USER_P002", pwd);

            // The loading dialog is hidden only on this flag-1 path.
            LoadingDialogUtil.setLoadingVisible(context, false);

            saveUserInfoFromJson(context, jsonObject);
            sp.edit().putBoolean("OFFLINE_NOTICE", false).apply();
        }
    }


    /**
     * Resets the state a login created. It removes the per-user stream-ad entry and the per-user
     * payment entry, both keyed through SpAesStore.getKey. It marks the user logged out with id,
     * VIP and SVIP set to 0, and blanks the profile fields and stored password. It then removes
     * the cycle-payment and validity entries, resets the analytics user to rid 0 and an empty
     * account, and clears PU.pendingKey.
     */
    public void clearLocalUserInfo(SharedPreferences sp, Context context) {
        LogUtil.log("UserUtil", "clearLocalUserInfo: ");
        SpAesStore aes = SpAesStore.getInstance();

        String keyPrefix = "stream_ad_status";
        // The stream-ad key is the fixed prefix followed by the per-user key from SpAesStore.
        keyPrefix += SpAesStore.getInstance().getKey(context);

        SpM.remove(context, "jrttStream", keyPrefix);

        String alipayKey = "alipay";
        SharedPreferences alipaySp = context.getSharedPreferences(alipayKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor alipayEdit = alipaySp.edit();
        String key = aes.getKey(context);
        alipayEdit.remove(key).apply();

        //重置登录状态
        aes.putBoolean(sp, "SWITCH_ACCOUNT", true);
        AdSuppressionChecker.saveUserId(context, 0);
        aes.putBoolean(sp, CommonData.USER_STATUS, false);
        AdSuppressionChecker.setVip(context, 0);
        AdSuppressionChecker.setSvip(context, 0);
        aes.putString(sp, CommonData.USER_NICKNAME, "");
        aes.putInt(sp, CommonData.USER_SEX, 0);
        aes.putString(sp, CommonData.USER_BIRTHDAY, "");
        aes.putString(sp, CommonData.USER_PHONENUMBER, "");
        aes.putString(sp, CommonData.USER_HEAD_ICON, "");
        aes.putString(sp, "USER_P002", "");

        SpM.remove(context, "ext_app_info", "pkg");
        SpM.remove(context, "USERINFO", "has_cycle_payment");
        SpM.remove(context, "USERINFO", "has_cycle_payment_ad");
        SpM.remove(context, "USERINFO", "has_cycle_day_payment");
        SpM.remove(context, "USERINFO", "has_cycle_free_payment");
        SpM.remove(context, "USERINFO", "cycle_payment_status");
        SpM.remove(context, "alipay", "vip_validity_time");
        SpM.remove(context, "alipay", "svip_validity_time");
        SpM.remove(context, "alipay", "no_ad_vip_validity_time");

        BiManager.setUserRid(0);
        BiManager.setUserAccount("");

        PU.pendingKey = null;

        AdSuppressionChecker.refresh();
    }

    /**
     * Copies profile fields from the reply into USERINFO through SpAesStore; missing strings
     * become empty and missing numbers 0. VIP, SVIP and the user id are handed to
     * AdSuppressionChecker instead.
     */
    public static void saveUserInfoFromJson(Context context, JSONObject jsonObject) {
        LogUtil.log("UserUtil", "jsonParseAndSaveSharedPre: ");

        int vip = jsonObject.optInt("vip");
        int svip = jsonObject.optInt("svip");
        String nickname = jsonObject.optString("nickname");
        int sex = jsonObject.optInt("sex", 0);
        String birthday = jsonObject.optString("birthday");
        String phoneNumber = jsonObject.optString("phoneNum");
        LogUtil.log("UserUtil", "phoneNumber = " + phoneNumber);
        int userId = jsonObject.optInt("rid");
        String email = jsonObject.optString("email");

        String province = jsonObject.optString("province");
        String city = jsonObject.optString("city");
        String userJob = jsonObject.optString("job");

        SpAesStore aes = SpAesStore.getInstance();
        SharedPreferences sp = context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE);

        //用户的vip等级
        AdSuppressionChecker.setVip(context, vip);
        AdSuppressionChecker.setSvip(context, svip);
        //保存会员昵称
        aes.putString(sp, CommonData.USER_NICKNAME, nickname);
        //保存性别
        aes.putInt(sp, CommonData.USER_SEX, sex);
        //保存生日
        aes.putString(sp, CommonData.USER_BIRTHDAY, birthday);
        //保存手机号
        aes.putString(sp, CommonData.USER_PHONENUMBER, phoneNumber);
        //保存省份
        aes.putString(sp, CommonData.USER_PROVINCE, province);
        //保存城市
        aes.putString(sp, CommonData.USER_CITY, city);
        //保存职业
        aes.putString(sp, CommonData.USER_JOB, userJob);
        //保存用户id
        AdSuppressionChecker.saveUserId(context, userId);
        //保存email
        aes.putString(sp, CommonData.USER_EMAIL, email);

        // 重置本地SP中模块购买成功的标志
        SpM.putBoolean(context, "pay_pre_use_file", "user_pay_success_cloud", false);
        // The cloud pay-success flag was reset above in every case. The local flag and its time
        // are reset only for a VIP level above 0 other than 4. Example: vip 3 resets both flags
        // and removes the time; vip 0 or 4 resets only the cloud flag.
        if (vip > 0 && vip != 4) {
            SpM.putBoolean(context, "pay_pre_use_file", "user_pay_success", false);
            SpM.remove(context, "pay_pre_use_file", "user_pay_success_time");
        }

        // pendingKey becomes the rid as text, so a reply without rid gives "0".
        PU.pendingKey = "" + userId;

        AdSuppressionChecker.refresh();
    }

    public String getUserInfoJson(SharedPreferences sp, Context context) {
        JSONObject json = buildUserParams(sp, context);
        // For a null sp, buildUserParams returns an empty object, so this gives "{}".
        return json == null ? "" : json.toString();
    }



}

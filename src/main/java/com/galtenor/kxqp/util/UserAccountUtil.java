/*
 * Builds the JSON request body for phone-number account actions and reverses a keyed XOR over
 * Base64 text. getParms pairs the caller's phone number and one of the POSITION_ codes with device
 * and build fields gathered through GameUtilExt and getAndroidId. decrypt is static and needs no
 * instance. The single instance holds no state, so getInstance only spares repeated allocation.
 */
package com.galtenor.kxqp.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.galtenor.kxqp.GameUtilExt;

import org.json.JSONObject;

public class UserAccountUtil {

    private static final String TAG = "UserAccountUtil";
    /**
     * Action codes written into the request's "position" field by getParms.
     */
    public final static int POSITION_USER_REGISTER = 0X00000001;//用户注册
    public final static int POSITION_USER_LOGIN = 0X00000002;//用户登录
    public final static int POSITION_USER_GET_BACK_PWD = 0X00000003;//用户找回密码
    /**
     * Result codes: 200 is success, and the 1000–1003 values are the failure cases named by each
     * constant.
     */
    public final static int SMS_CODE_SUCCESS = 200;
    public final static int SMS_CODE_MAX = 1001;
    public final static int SMS_CODE_PHONE_EXITS = 1002;
    public final static int SMS_CODE_PHONE_NO_REGIST = 1003;
    public final static int SMS_CODE_FAILED = 1000;//短信验证码错误
    public final static int POSITION_USER_SCRETE_SPACE = 0X00000004;//用户秘密空间
    private static UserAccountUtil mUserAccountUtil;

    private UserAccountUtil() {
    }

    /**
     * Creates the instance on the first call. The second null check inside the class lock keeps
     * two racing threads from each building one.
     */
    public static UserAccountUtil getInstance() {
        if (mUserAccountUtil == null) {
            synchronized (UserAccountUtil.class) {
                if (mUserAccountUtil == null) {
                    mUserAccountUtil = new UserAccountUtil();
                }

            }
        }
        return mUserAccountUtil;
    }


    /**
     * Returns the JSON text, or null when any lookup or put throws; the exception is logged and
     * not rethrown. A string value that comes back null is left out, because JSONObject.put drops
     * a key whose value is null. With a null context the method returns null, at the latest when
     * getPackageName throws.
     */
    public String getParms(String phoneNum, int position, Context context) {
        String postStr= null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("phoneNum",phoneNum);
            jsonObj.put("position", position);
            GameUtilExt gameUtilExt = GameUtilExt.getIntance();
            String aid = getAndroidId(context);
            String imei = gameUtilExt.getIMEI(context);
            String imsi = gameUtilExt.getIMSI(context);
            String pkgName = context.getPackageName();
            String model = gameUtilExt.getModel();
            String screen = gameUtilExt.getScreenDensity(context);
            int compver = gameUtilExt.getCompVersion(context);
            int mainVer = gameUtilExt.getMainVersion();
            int otaVer = gameUtilExt.getOTAVersion();
            int chid = gameUtilExt.getApkMainCh();
            int subchid = gameUtilExt.getApkSubCh();

            jsonObj.put("aid",aid);
            jsonObj.put("imei",imei);
            jsonObj.put("imsi",imsi);
            jsonObj.put("pkgName",pkgName);
            jsonObj.put("model",model);
            jsonObj.put("screen",screen);
            jsonObj.put("compVer",compver);
            jsonObj.put("mainVer",mainVer);
            jsonObj.put("otaVer",otaVer);
            jsonObj.put("chid",chid);
            jsonObj.put("subchid",subchid);
            postStr = jsonObj.toString();
        } catch (Exception e) {
            Log.d(TAG, "has exception");
            e.printStackTrace();
        }
        return postStr;
    }

    /**
     * Reads Settings.Secure.ANDROID_ID, and returns null instead of throwing when context is null.
     */
    public String getAndroidId(Context context) {
        String aid = null;
        if (context != null) {
            aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return aid;
    }

    /**
     * Base64-decodes content, XORs every byte with each key byte in turn, then returns the bytes
     * as UTF-8 text or as re-encoded Base64, chosen by dataFormat (case-insensitive). Any other
     * format, a null argument or malformed Base64 gives null. The passes combine into one XOR with
     * the XOR of all key bytes: key "ab" (0x61, 0x62) gives 0x03, which turns 0x41 into 0x42. An
     * empty key leaves the bytes unchanged.
     */
    public static String decrypt(String content, String key, String dataFormat) {
        try {
            byte[] dataByte = key.getBytes("utf-8");
            byte[] contentByteBase64 = Base64.decode(content, Base64.DEFAULT);
            for (byte b : dataByte) {
                for (int i = 0; i < contentByteBase64.length; i++) {
                    contentByteBase64[i] = (byte) (contentByteBase64[i] ^ b);
                }
            }
            if (dataFormat.equalsIgnoreCase("utf-8")) {
                return new String(contentByteBase64, "utf-8");
            } else if (dataFormat.equalsIgnoreCase("base64")) {
                // Base64.DEFAULT inserts line breaks and ends with a newline, so this output need
                // not match a single-line Base64 input byte for byte.
                return Base64.encodeToString(contentByteBase64, Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }


}

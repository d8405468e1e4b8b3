package com.galtenor.kxqp.user;

import android.content.Context;

import com.galtenor.kxqp.util.CommonData;
import com.galtenor.kxqp.util.OkNetUtil;
import com.selrinor.da.nui.privacy.gesturelock.PhoneValidator;
import com.selrinor.da.nui.util.enc.AES;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The old account calls of the lock-password screens: SMS verification codes for a phone number.
 * The request body is AES-encrypted JSON (as UserUtil's login); the server's reply comes back as
 * it is sent, AES-encrypted JSON with status, flag (0 sent, 1 limit reached, 2 number bound to no
 * user) and the code, for the caller to decrypt.
 */
public class UserManager {

    public static final String IDENTIFY_CODE_URL = CommonData.API_SERVICE_DOMAIN_URL + "user/identifycode";

    private static final UserManager INSTANCE = new UserManager();

    public interface Callback extends OkNetUtil.Callback {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** Mainland mobile numbers only. */
    public boolean isPhoneNumber(String phone) {
        return PhoneValidator.isValid(phone);
    }

    /** Asks the server to send a code to phone; type tells the server what the code is for. */
    public void requestIdentifyCode(String phone, int type, Callback callback, Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("phoneNum", phone);
            json.put("type", type);
            json.put("pkgName", context.getPackageName());
        } catch (JSONException e) {
            callback.onFailed(e.getMessage());
            return;
        }
        OkNetUtil.getInstance().post(IDENTIFY_CODE_URL, AES.encrypt(json.toString()), callback);
    }
}

/*
 * Holds the signed-in cloud account: it reads the stored user id, name and token, and fetches a
 * fresh token from the server. getUserInfo reads three values through SecurePrefs from the
 * "CLOUD_USER_INFO" preferences. refreshToken sends an AES-encrypted token request and returns at
 * once. The reply arrives later in the OkNetUtil callback, which saves the token through
 * SessionManager before it notifies the caller's TokenCallback. A single instance, built on first
 * use by getInstance, serves the whole process.
 */
package app.cloud.repository;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.config.ServerConfig;

import applist.ActivityHooks;

import com.android.app.cloud.data.TokenInfo;
import com.android.app.cloud.data.UserInfo;
import com.android.app.cloud.data.request.TokenRequest;
import com.selrinor.da.nui.privacy.SecurePrefs;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.util.enc.AES;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.util.OkNetUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

import app.cloud.session.SessionManager;

public class AccountRepository {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object, so
     * only one instance is ever created.
     */
    public volatile static AccountRepository instance;
    /**
     * Set once, when the singleton is first built, from whatever ActivityHooks returns at that
     * moment; later calls never refresh it.
     */
    public Application app = ActivityHooks.getApplication();

    public static AccountRepository getInstance() {
        if (instance == null) {
            synchronized (AccountRepository.class) {
                if (instance == null) {
                    instance = new AccountRepository();
                }
            }
        }
        return instance;
    }

    public UserInfo getUserInfo() {
        // Every field is read through SecurePrefs, so what an absent key yields depends on
        // SecurePrefs.getInt and getString.
        SharedPreferences sp = app.getSharedPreferences("CLOUD_USER_INFO", Context.MODE_PRIVATE);
        SecurePrefs securePrefs = SecurePrefs.getInstance();
        UserInfo userInfo = new UserInfo();
        userInfo.userId = securePrefs.getInt(sp, "USER_ID");
        userInfo.userName = securePrefs.getString(sp, "USER_NAME");
        userInfo.userToken = securePrefs.getString(sp, "USER_TOKEN");
        return userInfo;
    }

    /**
     * 刷新token
     */
    public String refreshToken(int launchAppUid, final TokenCallback tokenCallback) {
        LogUtil.info("AccountRepository", "refreshToken: " + launchAppUid);

        int uid = SessionManager.getInstance().getUserId();
        String phoneId = SessionManager.getInstance().getPhoneId(launchAppUid);
        // The request names the account id, this device's UUID and the phone id that
        // SessionManager holds for launchAppUid.
        TokenRequest tokenRequest = new TokenRequest(uid, DualaidApkInfoUser.getDeviceUuid(app), phoneId);
        String url = ServerConfig.getServerUrl() + "/token/gettoken";
        // The body is the request JSON encrypted with AES; the reply is decrypted with the same
        // class before parsing.
        OkNetUtil.getInstance().post(url, AES.encrypt(tokenRequest.toJson()), new OkNetUtil.Callback() {
            @Override
            public void onSuccess(String responseData) {
                LogUtil.info("AccountRepository", "onSuccess: " + responseData);
                if (!TextUtils.isEmpty(responseData)) {
                    try {
                        String afterDes = AES.decrypt(responseData);
                        JSONObject jo = new JSONObject(afterDes);
                        // Only the "data" object is used; when it is absent, nothing is saved and
                        // the callback is not called.
                        jo = jo.optJSONObject("data");

                        if(jo != null){
                            Gson gson = new Gson();
                            TokenInfo tokenInfo = gson.fromJson(jo.toString(), TokenInfo.class);

                            // A missing or empty token is dropped silently, so tokenCallback runs
                            // only when a non-empty token was saved for launchAppUid.
                            if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.token)) {
                                SessionManager.getInstance().saveToken(tokenInfo.token,launchAppUid);
                                if (tokenCallback != null) {
                                    tokenCallback.onTokenRefreshed(tokenInfo.token);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A decrypt or parse failure is only logged and never reaches
                        // tokenCallback.
                        LogUtil.info("AccountRepository", "onSuccess parse failed: " + e);
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                // A network failure is only logged; tokenCallback is never called, so any caller
                // that waits for it must use its own timeout.
                LogUtil.info("AccountRepository", "onFailed: " + message);
            }

        });
        // The return value is always an empty string; the token reaches the caller only through
        // tokenCallback.
        return "";
    }

    /**
     * Called at most once for each refreshToken call, and only with a non-empty token.
     */
    public interface TokenCallback {
        void onTokenRefreshed(String token);
    }

}

/*
 * Talks to the cloud server about the engine behind a launched app: update checks, engine queries,
 * directory-usage refresh and two kinds of reset. Each request method builds an EngineInfoRequest
 * from SessionManager state (account id, resolved launch uid, phone id, region) and device ids. It
 * then runs a blocking Retrofit call via CloudApi with 30 s timeouts, so callers must stay off the
 * main thread. Failures come back as null or -1 rather than as exceptions. getPackageVersion and
 * savePackageVersion share the "CLOUD_USER_INFO" preferences, so a version saved by one is sent by
 * later requests. queryEngineInfoFromServer works with AccountRepository to renew an expired token
 * once and retry.
 */
package app.cloud.repository;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import applist.ActivityHooks;

import com.android.app.cloud.data.EngineInfo;
import com.android.app.cloud.data.CloudNode;
import com.android.app.cloud.data.DirUsedResult;
import com.android.app.cloud.data.EngineInfoRequest;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.privacy.SecurePrefs;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.util.enc.AES;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.model.BaseResponse;
import com.galtenor.kxqp.util.CommonData;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import app.cloud.session.CloudApi;
import app.cloud.session.SessionManager;
import app.config.AppConstants;
import app.config.ServerConfig;
import feature.FeatureCheck;
import network.NetworkUtil;

public class EngineInfoRepository {
    public String tag = "EngineInfoRepository";
    public Application app;
    /**
     * volatile supports the double-checked locking in getInstance, so only one instance is
     * created.
     */
    public static volatile EngineInfoRepository instance;

    public EngineInfoRepository() {
        app = ActivityHooks.getApplication();
    }

    public static EngineInfoRepository getInstance() {
        if (instance == null) {
            synchronized (EngineInfoRepository.class) {
                if (instance == null) {
                    instance = new EngineInfoRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the version stored for packageName, or "0" when none is stored or it is empty. For
     * example, a package that was never saved gives "0".
     */
    public static String getPackageVersion(Context context, String packageName) {
        String packageVersion;
        SharedPreferences sp = context.getSharedPreferences("CLOUD_USER_INFO", Context.MODE_PRIVATE);
        SecurePrefs securePrefs = SecurePrefs.getInstance();
        packageVersion = securePrefs.getString(sp, "KEY_PACKAGE_VERSION_" + packageName);
        if (TextUtils.isEmpty(packageVersion)) {
            packageVersion = "0";
        }
        return packageVersion;
    }

    /**
     * Sends a request with -1 for both uids, no phone id, no region and no Mtc flag, so it needs
     * no session state.
     */
    public EngineInfo checkUpdate(String packageName) {
        EngineInfo engineInfo = null;
        try{
            EngineInfoRequest requestEngineInfo = new EngineInfoRequest(-1, -1, DualaidApkInfoUser.getDeviceUuid(app),
                    "", "", 0, packageName, getPackageVersion(app, packageName), "",
                    DualaidApkInfoUser.getOAID(app), NetworkUtil.getAid(app), app.getPackageName(),0);

            Response<BaseResponse<EngineInfo>> responseData
                    = CloudApi.getInstance()
                    .newService(app, 30000L, 30000L, ServerConfig.getServerUrl())
                    .checkUpdate(requestEngineInfo).execute();
            LogUtil.info(tag, "checUpdate: responseData = " + responseData);
            // Only server code 0 yields data. An HTTP error, an empty body or any other code
            // returns null, and so does an IOException. Other exceptions are not caught here.
            if (responseData != null && responseData.isSuccessful() && responseData.body() != null &&
                    responseData.body().code == 0) {
                engineInfo = responseData.body().data;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return engineInfo;
    }

    /**
     * Empty and "0" are never written, so the "0" default of getPackageVersion is never stored.
     * For example, saving "0" leaves any earlier version in place.
     */
    public void savePackageVersion(String packageName, String packageVersion) {
        SharedPreferences sp = app.getSharedPreferences("CLOUD_USER_INFO", Context.MODE_PRIVATE);
        SecurePrefs securePrefs = SecurePrefs.getInstance();
        if (!TextUtils.isEmpty(packageVersion) && !"0".equals(packageVersion)) {
            securePrefs.putString(sp, "KEY_PACKAGE_VERSION_" + packageName, packageVersion);
        }
    }

    /**
     * Blocking query for the engine serving packageName. isTokenLatest is false on a first call
     * and true on the single retry after a token refresh. Returns null when the request fails, the
     * body is missing or anything in the method throws.
     */
    public EngineInfo queryEngineInfoFromServer(boolean isTokenLatest, String packageName, int launchAppUid, boolean isSupportMtc, int vipLevel, boolean isD) {
        LogUtil.info(tag, "queryEngineInfoFromServer: tokenLatest = " + isTokenLatest + ", pkg = " + packageName + ", launchAppUid = " + launchAppUid +
        ", supportCmd = " + isSupportMtc + ", vipFlag = " + vipLevel + ", isD = " + isD);
        EngineInfo engineInfo = null;
        try {
            int uid = SessionManager.getInstance().getUserId();
            int launchuid = SessionManager.getInstance().getLaunchAppUid(launchAppUid);
            String phoneId = SessionManager.getInstance().getPhoneId(launchAppUid);
            // If getRegionInfo returns null, the pingIP access below throws and the outer catch
            // makes the method return null.
            CloudNode regionInfo = SessionManager.getInstance().getRegionInfo(launchAppUid);

            EngineInfoRequest requestEngineInfo = new EngineInfoRequest(launchuid, uid, DualaidApkInfoUser.getDeviceUuid(app),
                    phoneId, regionInfo.pingIP, launchAppUid, packageName, getPackageVersion(app, packageName), String.valueOf(regionInfo.regionId),
                    DualaidApkInfoUser.getOAID(app), NetworkUtil.getAid(app), app.getPackageName(), isSupportMtc ? 1 : 0);
            requestEngineInfo.setVipFlag(vipLevel);
            requestEngineInfo.setIsD(isD ? 1 : 0);

            Response<BaseResponse<EngineInfo>> responseData
                    = CloudApi.getInstance()
                    .newService(app, 30000L, 30000L, ServerConfig.getServerUrl())
                    .queryEngineInfo(requestEngineInfo).execute();

            LogUtil.info(tag, "queryEngineInfoFromServer: responseData = " + responseData);
            if (responseData != null && responseData.isSuccessful() && responseData.body() != null) {
                // With code 0, the data is returned together with the server's msg text.
                if (responseData.body().code == 0) {
                    engineInfo = responseData.body().data;
                    engineInfo.message = responseData.body().msg;
                } else if (responseData.body().code == 2 && !isTokenLatest) {
                    /**
                     * token已过期，重新登录获取token，再访问一次，不管成功失败都返回。
                     */
                    // refreshToken only starts its request and returns at once; the new token is
                    // saved just before its callback runs (on the main thread). The retry waits for
                    // that callback, at most as long as a call here may take, since a failed
                    // refresh never calls back.
                    CountDownLatch tokenRefreshed = new CountDownLatch(1);
                    // The latch counts down only when a non-empty token arrives, since
                    // refreshToken's callback fires only then.
                    AccountRepository.getInstance().refreshToken(launchAppUid, token -> tokenRefreshed.countDown());
                    // The boolean from await is ignored, so after a timeout the retry still runs,
                    // with whatever token SessionManager holds by then.
                    tokenRefreshed.await(30000L, TimeUnit.MILLISECONDS);
                    // Passing true stops further recursion, so an expired token (code 2) is
                    // retried at most once and that result is returned as is.
                    return queryEngineInfoFromServer(true, packageName, launchAppUid, isSupportMtc, vipLevel, isD);
                } else {
                    // Any other code lands here, and so does code 2 when isTokenLatest is already
                    // true. The data is still returned with msg; if data is null, the access
                    // throws and the catch returns null.
                    engineInfo = responseData.body().data;
                    engineInfo.message = responseData.body().msg;
                }
                // queryTime is stamped only when a response body arrived.
                engineInfo.queryTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.info(tag,"queryEngineInfoFromServer: engineInfo = "+engineInfo);
        return engineInfo;
    }

    /**
     * Asks the server to refresh directory usage for uid, at most once per interval unless
     * forceRefresh is set.
     */
    public void refreshDirUsed(int uid, String packageName, boolean forceRefresh) {
        try {
            // The key is per uid and defaults to 0, so the first call for a uid always passes the
            // interval check.
            long lastCheckTime = SpM.getLong(app, "cloud_phone", "last_dir_used_check_time_" + uid, 0L);
            // 非强制刷新时，6小时内只检查一次
            if (forceRefresh || System.currentTimeMillis() - lastCheckTime >= 21600000L) {
                int accountUid = SessionManager.getInstance().getUserId();
                int launchAppUid = SessionManager.getInstance().getLaunchAppUid(uid);
                String phoneId = SessionManager.getInstance().getPhoneId(uid);
                EngineInfoRequest requestEngineInfo = new EngineInfoRequest(launchAppUid, accountUid,
                        DualaidApkInfoUser.getDeviceUuid(app), phoneId, "", 0, packageName, getPackageVersion(app, packageName),
                        "", DualaidApkInfoUser.getOAID(app), NetworkUtil.getAid(app), app.getPackageName(), 0);
                LogUtil.info(tag, "getDirUsedRealTime: requestEngineInfo = " + requestEngineInfo);
                Response<BaseResponse<DirUsedResult>> responseData
                        = CloudApi.getInstance()
                        .newService(app, 30000L, 30000L, ServerConfig.getServerUrl())
                        .refreshDirUsed(requestEngineInfo).execute();
                LogUtil.info(tag, "getDirUsedRealTime: responseData = " + responseData);
                if (responseData != null && responseData.isSuccessful() && responseData.body() != null) {
                    LogUtil.info(tag, "getDirUsedRealTime: " + responseData.body().code + ", " + responseData.body().data);
                    if (responseData.body().code == 0) {
                        // The result is only logged; nothing is stored or returned.
                        DirUsedResult dirUsedResult = responseData.body().data;
                        LogUtil.info(tag, "getDirUsedRealTime: dirUsedResult = " + dirUsedResult);
                    }
                    // The time is recorded for any response with a body, whatever its code. An
                    // HTTP error or an IOException records nothing, so the next call tries again
                    // at once.
                    SpM.putLong(app, "cloud_phone", "last_dir_used_check_time_" + uid, System.currentTimeMillis());
                }
            } else {
                LogUtil.info(tag, "getDirUsedRealTime: time limit");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the server's code, or -1 when the request throws IOException or gives no successful
     * body.
     */
    public int resetEngine(int launchAppUid) {
        int responseCode = -1;
        try {
            int accountUid = SessionManager.getInstance().getUserId();
            int launchAppUidReal = SessionManager.getInstance().getLaunchAppUid(launchAppUid);
            String phoneId = SessionManager.getInstance().getPhoneId(launchAppUid);
            // The package is fixed to AppConstants.mtcTag, so its stored version is the one sent.
            String packageName = AppConstants.mtcTag;
            EngineInfoRequest requestEngineInfo = new EngineInfoRequest(launchAppUidReal, accountUid,
                    DualaidApkInfoUser.getDeviceUuid(app), phoneId, "", 0, packageName, getPackageVersion(app, packageName),
                    "", DualaidApkInfoUser.getOAID(app), NetworkUtil.getAid(app), app.getPackageName(), 0);
            LogUtil.info(tag, "reset: requestEngineInfo = " + requestEngineInfo);
            Response<BaseResponse<String>> responseData
                    = CloudApi.getInstance()
                    .newService(app, 30000L, 30000L, ServerConfig.getServerUrl())
                    .resetEngine(requestEngineInfo).execute();
            LogUtil.info(tag, "reset: responseData = " + responseData);
            if (responseData != null && responseData.isSuccessful() && responseData.body() != null) {
                LogUtil.info(tag, "reset: " + responseData.body().code + ", " + responseData.body().data);
                responseCode = responseData.body().code;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseCode;
    }

    /**
     * Returns the server's code, or -1 on IOException or when there is no successful body.
     */
    public int resetCloudSpace(int launchAppUid) {
        int ret = -1;
        try {
            String base64UserName = "";
            if (FeatureCheck.isLoggedIn()) {
                String userName;
                // Reads from the "USERINFO" preferences, a different store from the
                // "CLOUD_USER_INFO" used elsewhere in this class.
                SharedPreferences sp = app.getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
                SecurePrefs securePrefs = SecurePrefs.getInstance();
                userName = securePrefs.getString(sp, "USER_NAME");

                // When no user is logged in, an empty string is sent instead.
                base64UserName = AES.encode(userName);
            }
            int launchuid = SessionManager.getInstance().getLaunchAppUid(launchAppUid);
            LogUtil.info(tag, "delCloudSpace: launchAppUid=" + launchuid);

            // Goes to the icon server host from CommonData, not to ServerConfig's URL, and uses
            // its default service setup instead of the 30 s timeouts.
            Response<BaseResponse<String>> responseData
                    = CloudApi.getInstance()
                    .getIconService(CommonData.userIconServerHostUrlSsl)
                    .resetCloudSpace(launchAppUid + 1, base64UserName, launchuid)
                    .execute();
            LogUtil.info(tag, "reset: responseData = " + responseData);
            if (responseData != null && responseData.isSuccessful() && responseData.body() != null) {
                LogUtil.info(tag, "reset: " + responseData.body().code + ", " + responseData.body().data);
                ret = responseData.body().code;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }
}

/*
 * Answers questions about this installed package and device for the rest of the app. Version code
 * and name, target SDK and the MainChId/SubChId channel ids come from PackageManager, while the
 * first-run version, the white list, the add time and the launch flag live in the "hello" store of
 * SpM. The channel ids and the first version are cached in static fields, where 0 means not loaded
 * yet, and these fields are shared by every caller in the process. pullUUIdFromServer sends these
 * values, with device and network data, to the user service on a worker thread. It saves the
 * returned id under "app_uuid" in the "user_phone_info" store, where getDeviceUuid and getUqID
 * read it, so both return "" until such a request has succeeded.
 */
package com.galtenor.kxqp.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.privacy.SpAesStore;
import com.selrinor.da.nui.uuid.UUIDHelper;
import com.selrinor.da.nui.uuid.http.request.UUIDRequest;
import com.selrinor.da.nui.uuid.interfaces.IUUIDRequestBuilder;
import com.selrinor.da.nui.uuu.info.DAI;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.GameUtilExt;
import com.galtenor.kxqp.util.CommonData;
import com.galtenor.kxqp.util.DeviceIdUtil;
import com.galtenor.kxqp.util.ThreadUtil;

import app.device.PhoneInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.NetworkUtil;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Process-wide holder of install, channel and device data. Many members are still native (calling
 * one throws UnsatisfiedLinkError); those the app reaches have Java bodies.
 */
public class DualaidApkInfoUser extends DAI {

    private static final String TAG = "DualaidApkInfoUser";
    /**
     * Preference key names; of these, the Java bodies in this class use only FIRST_APK_VERSION and
     * KEY_ADD_MM_TIME, and both are kept in the "hello" store.
     */
    public static final String CURRENT_APK_VERSION = "currentApkVersion";
    public static final String FIRST_APK_VERSION = "new_user_version";
    public static final String FIRST_COMP_VERSION = "firstCompVersion";
    public static final String FIRST_MAIN_VERSION = "firstMainVersion";
    public static final String KEY_ADD_MM_TIME = "add_mm_time";
    public static final String KEY_FIRST_AGREE_PRIVCY_TIME = "first_agree_privcy_time";
    public static final String KEY_FIRST_LAUNCH_TIME = "firstLaunchTime";
    public static final String KEY_HAS_POST_DIFF_TIME = "has_post_diff_time";
    public static final String KEY_INSTALLER_PKG = "installer_pkg";
    public static final String KEY_IS_CURRENT_NEUSER = "is_current_new_user";
    public static final String KEY_REAL_INSTALLER_PKG = "real_installer_pkg";
    public static final String KEY_TOUFANG_PLAT = "toufang_plat";
    public static final String KEY_TOUFANG_PLATFORM = "toufang_platform";
    public static final String LAST_APK_VERSION = "lastApkVersion";
    private static String sInstallerPkg;
    private static String sMsaOAID;
    /**
     * Stays null until setOAID turns it into ""; getOAID reads it.
     */
    private static String sOAID;
    private static String sUmengOAID;
    private static String sByteOAID;

    private static boolean sApkModify;
    private static boolean hasApkModifyResult;
    /**
     * The cached channel ids here and sFirstApkVersion below use 0 to mean not loaded yet, so a
     * real value of 0 is looked up again on every call.
     */
    private static int sMainChid;
    private static int sSubChid;
    private static int sCurrentApkVersion;
    private static int sFirstApkVersion;
    private static boolean isMultiApp;
    private static String mirrorPackageName;
    private static String APP_NAME;
    private static int sLastSubChid;
    private static int sLastMainChid;
    private static int sCurrentUseCompVersion;
    private static SharedPreferences sHelloSP;
    private static SharedPreferences sMainSp;
    private static SharedPreferences mSpVmUpdate;

    private static Map<String, String> sAdUserTypeCache = new HashMap<>();

    public native static String getChannelInstallerPkg(Context context);

    public native static String getAdUserType(Context context);

    public native static String getRealInstallerPackageName(Context context);

    public native static String getRealInstallerPackageNameWithChannel(Context context);

    @Deprecated
    public native static String getPackageInstallerPacakgeName(Context context);

    public native static String getTouFangPlat(Context context);

    public native static String getTouFangPlatFrom(Context context);

    public native static void checkAndStartStub(Context context, boolean isPluginEnvFirst, PackageInfo packageInfo);

    public native static int getApkMainVersion(Context context);

    public native static void enableLauncherAlias(Context context);

    /**
     * Reads versionCode of this app's own package and gives 0 when the package lookup fails;
     * getFirstApkVersion treats that 0 as not stored.
     */
    public static int getApkVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public native static int getApkCompVersion();

    public native static int getApkMainChId();

    public native static int getApkSubChId();

    /**
     * Reads the int meta-data MainChId once and caches it. Example: with MainChId = 12, the first
     * call asks PackageManager and returns 12, and later calls return 12 from the field. With no
     * such entry, each call asks again and returns 0.
     */
    public static int getMainChId(Context context) {
        if (sMainChid == 0) {
            sMainChid = getIntMetaData(context, "MainChId");
        }
        return sMainChid;
    }

    /**
     * Same lazy caching as getMainChId, for the SubChId entry and sSubChid.
     */
    public static int getSubChId(Context context) {
        if (sSubChid == 0) {
            sSubChid = getIntMetaData(context, "SubChId");
        }
        return sSubChid;
    }

    public native static String getUUId(Context context);

    public native static int getLastMainChId(Context context);

    public native static void setMainChId(Context context, int id);

    public native static int getLastSubChId(Context context);

    public native static void setSubChId(Context context, int id);

    public native static void setLastMainChId(Context context, int id);

    public native static void setLastSubChId(Context context, int id);

    /**
     * Returns "" when the package lookup fails, but when versionName itself is null,
     * String.valueOf gives the text "null", so callers can see either.
     */
    public static String getApkVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : String.valueOf(info.versionName);
    }

    public native static String getAdUserTypeCache(String keyName);

    public native static void recordAdUserType(Context context, String adUserType);

    public native static void recordAdUserTypeCache(String keyName, String adUserType);

    /**
     * GET_META_DATA is needed for metaData to be filled; without it the bundle is null and this
     * returns 0. Bundle.getInt also gives 0 for a missing key or a non-int value, and an unknown
     * package gives 0 as well, so 0 covers all these cases.
     */
    public static int getIntMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt(key);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public native static boolean isWxLogin(Context context);

    /**
     * Taken from the ApplicationInfo the context already holds, so no PackageManager lookup or
     * exception path is involved.
     */
    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public native static ApplicationInfo getMetaDataAppInfo(Context context);

    /**
     * Example: a first run at version 120 stores 120; after an update to 130 this still returns
     * 120, from the field or, in a new process, from the store.
     */
    public static int getFirstApkVersion(Context context) {
        if (sFirstApkVersion == 0) {
            // The version first run on this device is kept; a first call stores the current one.
            sFirstApkVersion = SpM.getInt(context, "hello", FIRST_APK_VERSION, 0);
            if (sFirstApkVersion == 0) {
                sFirstApkVersion = getApkVersion(context);
                SpM.putInt(context, "hello", FIRST_APK_VERSION, sFirstApkVersion);
            }
        }
        return sFirstApkVersion;
    }

    public native static int getLastApkVersion(Context context);

    public native static void setLastApkVersion(Context context, int version);

    public native static int getCurrentApkVersion(Context context);

    public native static void setCurrentApkVersion(Context context);

    /** The version of the engine component in use, as the build's info map names it. */
    public static int getCurrentUseCompVersion(Context context) {
        // Not cached here; each call asks the GameUtilExt instance again.
        return GameUtilExt.getIntance().getCompVersion(context);
    }

    public native static void setCurrentUseCompVersion(Context context, int versionCode);

    public static boolean isMultiApp() {
        return isMultiApp;
    }

    public native static void setIsMultiApp(boolean multi);

    public native static boolean checkHasUpgradeApk(Context context);

    /** Whether a clone has been launched successfully on this device (its app type is kept once). */
    public static boolean isLaunchAppSuccess(Context context) {
        return SpM.getInt(context, "hello", "first_launch_success_app_type", 0) > 0;
    }

    public native static void setToufangChannel(Context context, String channelId);

    public native static String getToufangChannel(Context context);

    public native static boolean isAllZerosOrDash(String str);

    public native static boolean isInteger(String str);

    public native static void setTouFangPlat(Context context, String plat);

    public native static void setTouFangPlatForm(Context context, String platform);

    public native static String getMirrorPackageName();

    public native static void setMirrorPackageName(String pkgName);

    /** The white list the server last answered (JSON), null before one came. */
    public static String getWhiteAppList(Context context) {
        return SpM.getString(context, "hello", "white_app_list", null);
    }

    public static void setWhiteAppList(Context context, String whiteApps) {
        // Writes the key getWhiteAppList reads, so the next read returns this string as given.
        SpM.putString(context, "hello", "white_app_list", whiteApps);
    }

    private native static boolean isReadBooleanAvailable();

    public native static boolean checkIsNewUser(Context context);

    public native static boolean checkIsOldMan(Context context);

    public native static boolean isFirstDayUser(Context context);

    public static void setOAID(Context context) {
        // The OAID comes from the device vendor's OAID service, which this build does not carry,
        // so the device has none.
        if (sOAID == null) {
            sOAID = "";
        }
    }

    private native static void _lambda$setOAID$0(Context context, String oaid);

    public native static String getMsaOaid(Context context);

    public static String getOAID(Context context) {
        // Maps null, the value before setOAID runs, to "", so callers such as the uuid request
        // never get null.
        return sOAID == null ? "" : sOAID;
    }

    public native static String getUmengOAID(Context context);

    public native static String getByteOAID(Context context);

    private static native String getAppSecret(Context context);

    public native static void updateOaid(Context context, String oaid);

    public native static void updateUmengOaid(Context context, String oaid);

    public native static void updateByteOaid(Context context, String oaid);

    /** Keeps when WeChat was last added as a clone. */
    public static void setAddMmTime(Context context) {
        // Stores wall-clock milliseconds, so a later getAddMmTime result can be compared with
        // System.currentTimeMillis(); changing the device clock shifts that difference.
        SpM.putLong(context, "hello", KEY_ADD_MM_TIME, System.currentTimeMillis());
    }

    /**
     * Whether the app runs in the Android compatibility environment of some systems, where clones
     * show bundled icons; a plain Android device is not such an environment.
     */
    public static boolean supportZhuoyitong(Context context) {
        return false;
    }

    public native static long getNewUserTime(Context context);

    public native static long getFirstAgreePrivcyTime(Context context);

    public native static void setFirstAgreePrivcyTime(Context context);

    /** When WeChat was last added as a clone; 0 when it never was. */
    public static long getAddMmTime(Context context) {
        // 0 doubles as never added, since setAddMmTime writes the current time on each call.
        return SpM.getLong(context, "hello", KEY_ADD_MM_TIME, 0L);
    }

    public native static long getOldManStartTime(Context context);

    public native static long getTimeSmorning();

    public native static String getCityipv4(Context context);

    public native static void setCityIpv4(Context context, String ipv4);

    @NotNull
    public native static long getFirstInstallTime(@NotNull Context context);

    private native static String byteArr2HexStr(byte[] arrB);

    public native static JSONObject getBizParam(Context context);

    /** The statistics uqid: the device id that pullUUIdFromServer stored; "" before that. */
    public static String getUqID(Context context) {
        return getDeviceUuid(context);
    }

    /** The device uuid that pullUUIdFromServer fetched and stored; "" before that. */
    public static String getDeviceUuid(Context context) {
        // Reads the key that _lambda$pullUUIdFromServer$2 writes; the default "" is what callers
        // see before the first non-empty server answer.
        return SpM.getString(context, "user_phone_info", "app_uuid", "");
    }

    public native static boolean checkIsZhuoyitongEnv(Context context);

    private native static String getDevelopAcount(Context context);

    public native static void getAllInfos(Context context);

    public native static String getUrlParamsFromMap(Map<String, Object> params);

    /**
     * Writes at debug level under TAG; here it reports the fetched uuid.
     */
    private static void debugLog(String msg) {
        Log.d(TAG, msg);
    }

    public native static int getSeverMainVersion(Context context);

    public native static void setSeverMainVersion(Context context, int version);

    public native static String getDrmId();

    public native static String getSign(Context context, Long timestamp);

    public native static boolean hasChangeChannel(Context context);

    public native static void setHasChangeChannel(Context context, boolean hasChanged);

    public native static int getSeverCompVersion(Context context);

    public native static void setSeverCompVersion(Context context, int compVersion);

    public native static int getFirstMainVersion(Context context);

    public native static void setCurrentUseMainVersion(Context context, int versionCode);

    public native static int getCurrentUseMainVersion(Context context);

    public native static int getFirstCompVersion(Context context);

    public native static void xOrExtractAsset(Context context, String zipName, File outputDir) throws IOException;

    public native static void xOrExtractAsset(Context context, String zipName, File outputDir, int xor) throws IOException;

    public native static void xOrExtractAsset(File inputZip, File outputDir) throws IOException;

    public native static boolean checkApkHadModify(Context context);

    /**
     * The message of a ban on this device or account, empty when none. Nothing in the app records
     * a ban (no reply or setting names one), so there is none to report.
     */
    public static String checkBan(Context context) {
        return "";
    }

    public native static void printThreadInfo();

    public native static boolean checkAidIsEffect(String aid);

    public native static int getFirstLaunchSuccessAppType(Context context);

    public native static void setFirstLaunchSuccessAppType(Context context, int appType);

    public native static String getAppName(Context context);

    public native static int getThreadCount();

    public native static String HmacSHA256(String message, String key);

    public native static String getAvailableStorage();

    public native static float getAvailableStorageSize();

    public native static boolean isAppFunctionAvailable(GaltenorAppInfo item);

    private native static void _lambda$initOaidSdk$1(String appSecret, Context context, boolean supported, String oaid);

    public native static void a(String appSecret, Context context, boolean supported, String oaid);

    private native static void initOaidSdk(Context context, String appSecret);

    public native static void b(Context context, String oaId);

    public native static void c(Context context);

    private static native SharedPreferences getMainSP(Context context);

    private static native SharedPreferences getHelloSP(Context context);

    /**
     * Flag 0 asks only for the basic package fields, which is all the two version getters read;
     * returning null on NameNotFoundException lets them fall back to 0 and "".
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public native static void jumpToAppStoreDetailUpdate(Context context, String packageName);

    /**
     * This is the entry point: the request runs on a worker thread, in the lambda body below,
     * which builds the request and stores the result.
     */
    public static void pullUUIdFromServer(Context context) {
        // Returns at once; the uuid reaches the store later, so a caller reading getDeviceUuid
        // right after this may still get "".
        ThreadUtil.execute(() -> _lambda$pullUUIdFromServer$2(context));
    }

    // Requests the user id from the server and stores it in the "user_phone_info" preferences.
    private static void _lambda$pullUUIdFromServer$2(Context context) {
        // The request values are gathered when createRequest is called, not when this object is
        // made, so they reflect the state at request time.
        IUUIDRequestBuilder requestBuilder = new IUUIDRequestBuilder() {
            @Override
            @NonNull
            public UUIDRequest createRequest(@NonNull UUIDRequest.Builder builder) {
                // localId comes from SpAesStore: null or empty gives 0, a number text such as
                // "4521" gives 4521, and any other text makes Integer.parseInt throw
                // NumberFormatException.
                String value = SpAesStore.getInstance().readId(context);
                int localId = !TextUtils.isEmpty(value) ? Integer.parseInt(value) : 0;
                // Sends platform, device, version, channel and network data. The channel ids come
                // through the cached getters and the OAID through getOAID, which is "" unless set.
                // baseUrl is the user icon host constant with "gw/user/" appended.
                return builder.platform("Android").model(PhoneInfo.getModel()).brand(PhoneInfo.getBrand())
                        .manufacturer(PhoneInfo.getManufacturer()).systemVersion(PhoneInfo.getSystemVersion())
                        .sdkVersion(PhoneInfo.getSdkVersion())
                        .apkVersion(DualaidApkInfoUser.getApkVersion(context))
                        .apkVersionName(DualaidApkInfoUser.getApkVersionName(context))
                        .mainChId(DualaidApkInfoUser.getMainChId(context))
                        .subChId(DualaidApkInfoUser.getSubChId(context))
                        .packageName(context.getPackageName()).productId(23).localId(localId)
                        .deviceId(DeviceIdUtil.getDeviceId(context))
                        .networkType(NetworkUtil.getNetworkType(context))
                        .oaid(DualaidApkInfoUser.getOAID(context))
                        .operator(NetworkUtil.getOperator(context))
                        .baseUrl(CommonData.userIconServerHostUrlSsl + "gw/user/").build();
            }
        };
        try {
            // Only a non-empty id is saved, so a failed or empty answer keeps whatever id was
            // stored before.
            String uuid = UUIDHelper.create(context, requestBuilder).fetchUuid();
            debugLog("pullUUIdFromServer: userId = " + uuid);
            if (!TextUtils.isEmpty(uuid)) {
                SpM.putString(context, "user_phone_info", "app_uuid", uuid);
            }
        } catch (Exception e) {
            // An exception from UUIDHelper or the store ends here after its stack trace is
            // printed; nothing is stored and the caller is not told.
            e.printStackTrace();
        }
    }
}

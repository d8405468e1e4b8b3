/*
 * Collects identifying data about the installed app and the device and joins it into the query
 * string of the version-check URL. One shared instance holds the application context. getUrlPath
 * builds the URL from CHECKVERSIONURL plus getOtherParams. getOtherParams calls the channel,
 * signature and user-id getters here, plus helpers from GameUtilExt, UserAccountUtil and AppUtil.
 * The user id is cached in a static field once it is found.
 */
package com.galtenor.kxqp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.galtenor.kxqp.GameUtilExt;
import com.galtenor.kxqp.yhsuper.util.AppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;

public class ApkVersionInfo {
    private final static String TAG = "ApkVersionInfo";
    private String pkg;
    private String vc;
    private String apkUrl;


    private static ApkVersionInfo instance;
    //服务器版本编号
    private int serverVersionCode = -1;

    private Context context;
    private static String uid;

    private ApkVersionInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ApkVersionInfo getInstance(Context context) {
        if (instance == null) {
            instance = new ApkVersionInfo(context);
        }
        return instance;
    }

    /**
     * Returns -1 if the package manager cannot find this app's own package.
     */
    public int getLocalVersionCode() {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    public String getPackageName() {
        return context.getPackageName();
    }

    /**
     * 获取mainChId和subChId信息.
     */
    public ApplicationInfo getApplicationInfo() {
        // Returns null when the lookup fails. GET_META_DATA is needed so that getChid and
        // getSubChid can read metaData.
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationInfo;
    }

    public int getChid() {
        ApplicationInfo applicationInfo = getApplicationInfo();
        // Reads the MainChId integer from the manifest meta-data. Bundle.getInt gives 0 when the
        // key is absent.
        return applicationInfo.metaData.getInt("MainChId");
    }

    public int getSubChid() {
        ApplicationInfo applicationInfo = getApplicationInfo();
        return applicationInfo.metaData.getInt("SubChId");
    }

    public String getSign() {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Scans all installed packages for this app's name and returns its first signature as
            // a hex character string. Any exception, or no match, gives null.
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(PackageManager.GET_SIGNATURES);
            for (PackageInfo packageInfo : packageInfoList) {
                String packageName = packageInfo.packageName;
                if (packageName.equals(context.getPackageName())) {
                    Signature[] signatures = packageInfo.signatures;
                    Signature signature = signatures[0];
                    return signature.toCharsString();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The MD5 of the app's first signing certificate, as 32 lowercase hex digits. Returns null if
     * it cannot be read.
     */
    public String getMd5() {
        String md5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
            byte[] digestBytes = digest.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digestBytes.length; i++) {
                sb.append(Integer.toString((digestBytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            md5 = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * A found uid is stored in the static field and returned on later calls without reading
     * preferences again. A null result is not cached, so the next call reads again. On API 11 and
     * above, the userInfo preferences are opened in multi-process mode.
     */
    public String getUserId() {
        if (uid != null) {
            return uid;
        }

        if (context == null) {
            return uid;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("userInfo", android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
            uid = sp.getString("uid", null);
        } catch (Exception e) {
        }
        if (uid != null) {
            return uid;
        }
        return uid;
    }

    public static String CHECKVERSIONURL = CommonData.multiOpenServerHostUrlSsl + "chkversion.php";

    public static int ENTRY_MAIN = 1;


    /**
     * The no-argument form adds placeholder=1. The ent form adds ent and needInfo=1, so
     * getUrlPath(ENTRY_MAIN) starts with ?ent=1&needInfo=1. Both then append the same remaining
     * parameters.
     */
    public String getUrlPath() {
        String urlPath = CHECKVERSIONURL + "?"
                + "placeholder=1"
                + getOtherParams();
        return urlPath;
    }

    public String getUrlPath(int ent) {
        String urlPath = CHECKVERSIONURL + "?"
                + "ent=" + ent
                + "&needInfo=1"
                + getOtherParams();
        return urlPath;
    }


    private String getOtherParams() {
        GameUtilExt gameUtilExt = GameUtilExt.getIntance();
        // The GameUtilExt singleton is given this context before its getIMEI and getModel values
        // are read.
        gameUtilExt.setContext(context);
        UserAccountUtil userAccountUtil = UserAccountUtil.getInstance();

        // Only the model value goes through urlEncode; the other values are inserted as returned.
        // A null from getSign or getUserId appears in the URL as the text null.
        String path = "&issl=1"
                + "&chid=" + getChid()
                + "&subchid=" + getSubChid()
                + "&pkg=" + getPackageName()
                + "&sn=" + getSign()
                + "&imei=" + gameUtilExt.getIMEI(context)
                + "&aid=" + userAccountUtil.getAndroidId(context)
                + "&uid=" + getUserId()
                + "&api=" + android.os.Build.VERSION.SDK_INT
                + "&release=" + android.os.Build.VERSION.RELEASE
                + "&model=" + urlEncode(gameUtilExt.getModel())
                + "&vc=" + AppUtil.getVersionCode(context, context.getPackageName());
        return path;
    }

    /**
     * True only when the server code is strictly higher, for example 12 against a local 11. Equal
     * codes give false.
     */
    public Boolean compareVersion(int localCode, int serverCode) {
        if (serverCode > localCode) {
            return true;
        }
        return false;
    }

    public static String urlEncode(String url) {
        return urlEncode(url, "");
    }

    /**
     * A null url becomes defaultStr, or the text null if defaultStr is also null. In the UTF-8
     * result every + is replaced by %20, so a space is sent as %20 and "ab cd" becomes ab%20cd.
     */
    public static String urlEncode(String url, String defaultStr) {
        if (url == null) {
            url = defaultStr == null ? null + "" : defaultStr;
        }
        try {
            return URLEncoder.encode(url, "UTF-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}

/*
 * Holds static configuration: rotating tip texts and the server endpoints the app calls. Each URL
 * is built by joining a scheme prefix, a host and a script path. Static fields initialise in the
 * order written, so the prefixes and hosts must stay declared above the URLs built from them.
 * Changing a non-final host at runtime does not rebuild URLs that were already built from it.
 */
package com.selrinor.da.nui.gesturelock;

import com.galtenor.kxqp.util.CommonData;

public class UrlConfig {

    /**
     * An entry containing \n is shown on two lines.
     */
    public static final String tipMessages[] = {
            "申请权限时请选择允许\n不然会影响使用哦",
            "双开永久免费哦～",
            "遇到问题？长按分身一键修复",
            "长按分身有您需要的实用操作",
            "右上角可查看常见问题解决办法",
            "应用掉线？\n请在手机设置中开启后台保护",
            "可在意见反馈联系我们\n竭诚为您服务",
    };

    public static String userInfoKey = "userInfo";
    public static String httpsPrefix = "https://";
    public static String httpPrefix = "http://";

    public static String folderHost = "folder.vendorhost.example/";
    public static String mtoHost = "mto.vendorhost.example/";
    public static String apiHost = "api.vendorhost.example/";
    public static String logHost = "log.vendorhost.example/";
    /**
     * This host has no trailing slash, unlike the others, so the URLs built from it add "/" before
     * the script name.
     */
    public static String statisHost = "statis.vendorhost.example";

    public static String mtoBaseUrl = httpsPrefix + mtoHost;
    public static String apiBaseUrl = httpPrefix + apiHost;
    public static String statisBaseUrl = httpPrefix + statisHost;
    public static String folderBaseUrl = httpsPrefix + folderHost;
    /**
     * A plain-http form of the folder host, next to the https folderBaseUrl.
     */
    public static final String folderHttpBase="http://" + folderHost;
    public static final String multiOpenMainUrl = folderBaseUrl + "multiOpenMain.php";

    public static String newUserDataUrl = statisBaseUrl + "/newuserdata.php";
    public static String multiAdCtrlUrl = httpPrefix + statisHost + "/multiadctrol.php";
    public static String getCtrlUrl = httpPrefix + statisHost + "/getctrl.php";
    public static String uploadMultiAccountLogUrl = httpPrefix + logHost + "uploadlog_multiaccount.php";
    public static String uploadVipMultiAccountLogUrl = httpPrefix + logHost + "uploadlogvip_multiaccount.php";
    public static String uploadLogUrl = httpPrefix + logHost + "uploadlog.php";

    public static String statisticsUrl = folderBaseUrl + "statistics.php";
    /** The private-space guide's article on the app's server; the access token is appended. */
    public static String articleUrl = CommonData.API_SERVICE_DOMAIN_URL + "v1/share_friend/read?access_token=";

    public static String openStateUrl = mtoBaseUrl + "openstate.php";
    public static String recommBwListUrl = mtoBaseUrl + "recommbwlist.php";

    /**
     * These are complete absolute URLs and do not use the shared prefix or host fields.
     */
    public static String bitDownloadUrl = "https://bus.partnerhost.example/bitDownload.php";
    public static String chkAtrUrl = "https://bus.partnerhost.example/chkAtr.php";

}

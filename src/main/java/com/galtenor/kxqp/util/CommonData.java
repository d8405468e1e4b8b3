package com.galtenor.kxqp.util;

/**
 * The app's hosts, page addresses and the keys its user preferences are stored under.
 *
 * Every address comes from one setting, the system property {@link #SERVER_SETTING}, read once
 * when this class loads. It points at the backend on this machine and defaults to
 * {@link #DEFAULT_SERVER}. Full addresses end with "/", so callers append their paths.
 */
public class CommonData {
    public static final String SERVER_SETTING = "backend.url";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:18080/";

    private static final String SERVER = serverBase(System.getProperty(SERVER_SETTING));

    /** host[:port]/ of the server, for callers that put the scheme in front themselves. */
    private static final String SERVER_HOST = SERVER.substring(SERVER.indexOf("://") + 3);

    public static String userIconServerHostUrlSsl = SERVER;
    public static String multiOpenServerHostUrlSsl = SERVER;
    public static String cdnServerHostUrlSsl = SERVER;
    public static final String API_SERVICE_DOMAIN_URL = SERVER;
    public static final String USERICON_DUALAID_CN_HOST = SERVER_HOST;
    /** The push socket's host name only; the caller gives the port. */
    public static final String PUSH_HOST = hostName(SERVER_HOST);

    public static final String loginUrl = SERVER + "user/login";
    public static final String userInfoUrl = SERVER + "user/info";

    public static final String PRIVACY_URL = SERVER + "page/privacy";
    public static final String PRIVACY_17_URL = SERVER + "page/privacy17";
    public static final String PRIVACY_SUMMARY_URL = SERVER + "page/privacy_summary";
    public static final String PRIVACY_SUMMARY_MAJIA_URL = SERVER + "page/privacy_summary_majia";
    public static final String SDK_DESCRIPTION_URL = SERVER + "page/sdk_description";
    public static final String MJB_SDK_DESCRIPTION_URL = SERVER + "page/mjb_sdk_description";
    public static final String DEVICE_PERMISSION_URL = SERVER + "page/device_permission";
    public static final String MJB_DEVICE_PERMISSION_URL = SERVER + "page/mjb_device_permission";
    public static final String IN_COLLECTION_URL = SERVER + "page/in_collection";
    public static final String MJB_IN_COLLECTION_URL = SERVER + "page/mjb_in_collection";
    public static final String URL_MEMBERSHIP_MAJIA = SERVER + "page/membership_majia";
    public static final String URL_AUTO_RENEWAL_MAJIA = SERVER + "page/auto_renewal_majia";
    public static final String VIP_RIGHTS_DIALOG_URL = SERVER + "page/vip_rights_dialog";
    public static final String MARKETING_STRATEGY_URL = SERVER + "page/marketing_strategy";
    public static final String APP_COMMENT_URL = SERVER + "page/app_comment";
    public static final String CLOUD_PRICE_LIST = SERVER + "page/cloud_price_list";
    /** Its callers append the item's index. */
    public static final String DEDUCTION_GUIDE_URL = SERVER + "page/deduction_guide_";
    public static final String GOV_BEIAN_URL = SERVER + "page/beian";
    /** The cloud phone's default region server: scheme://host:port of the server, no "/" at the end. */
    public static final String CLOUD_REGION_SERVER_URL = SERVER.substring(0, SERVER.indexOf('/', SERVER.indexOf("://") + 3));

    /**
     * Placeholder: the key of the server's encrypted replies (16 bytes, AES-128). The app's own key
     * is not in the sources; this one is invented and shared with the backend stand-in.
     */
    public static final String AESKey = "core0123stand-in";

    public static String androidId = "";

    public static final String USER_STATUS = "user_status";
    public static final String USER_PHONENUMBER = "user_phonenumber";
    public static final String USER_NICKNAME = "user_nickname";
    public static final String USER_SEX = "user_sex";
    public static final String USER_BIRTHDAY = "user_birthday";
    public static final String USER_PROVINCE = "user_province";
    public static final String USER_CITY = "user_city";
    public static final String USER_JOB = "user_job";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_HEAD_ICON = "user_head_icon";

    /** The setting's value, or the default when it is unset or blank, always ending with "/". */
    static String serverBase(String setting) {
        String base = setting == null || setting.trim().isEmpty() ? DEFAULT_SERVER : setting.trim();
        return base.endsWith("/") ? base : base + "/";
    }

    private static String hostName(String hostPortPath) {
        int end = hostPortPath.indexOf(':');
        if (end < 0) {
            end = hostPortPath.indexOf('/');
        }
        return end < 0 ? hostPortPath : hostPortPath.substring(0, end);
    }
}

package com.selrinor.da.nui.privacy.gesturelock;

import com.galtenor.kxqp.util.CommonData;

/**
 * The agreement and privacy pages, on the app's server.
 */
public class PrivacyUrls {
    public static String userAgreementUrl = CommonData.multiOpenServerHostUrlSsl + "page/user_agreement";
    public static String privacyPolicyUrl = CommonData.PRIVACY_URL;
    public static String privacySummaryUrl = CommonData.PRIVACY_SUMMARY_URL;
    public static String thirdSdkUrl = CommonData.SDK_DESCRIPTION_URL;
    public static String permissionUrl = CommonData.DEVICE_PERMISSION_URL;
    public static String userInfoListUrl = CommonData.IN_COLLECTION_URL;
}

package com.selrinor.da.nui.privacy.gesturelock;

import com.galtenor.kxqp.util.CommonData;

/**
 * Addresses of the app server's user calls.
 */
public class ServerApi {
    /** The signed-in user's personal info (name, phone, registration time). */
    public static String userInfo = CommonData.userInfoUrl;
}

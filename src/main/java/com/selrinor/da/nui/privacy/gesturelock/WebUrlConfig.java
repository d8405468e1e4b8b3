package com.selrinor.da.nui.privacy.gesturelock;

import com.galtenor.kxqp.util.CommonData;

/**
 * Addresses of the app's web pages, on the app's server.
 */
public class WebUrlConfig {
    /** The sign-in page opened for a user who has just signed up; the caller adds the query. */
    public static String newUserUrl = CommonData.multiOpenServerHostUrlSsl + "sign/sign/index.html";
}

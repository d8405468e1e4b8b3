package com.selrinor.da.nui.privacy.gesturelock;

import com.torsarix.nui.yhsuper.bean.HttpServiceApi;

/**
 * The account calls of the app's server (login config, SMS code, code/password/platform login):
 * the same service as {@link ApiClient}.
 */
public class LoginApi {
    public static HttpServiceApi getInstance() {
        return ApiClient.getService();
    }
}

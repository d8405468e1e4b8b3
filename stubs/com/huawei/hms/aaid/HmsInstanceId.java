/*
 * Stand-in for Huawei's HMS push SDK (push token), which no registry serves: only the members the
 * app calls. There are no Huawei Mobile Services here, so asking for a token fails.
 */
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws Exception {
        throw new Exception("HMS not available");
    }
}

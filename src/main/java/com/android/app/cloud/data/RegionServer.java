package com.android.app.cloud.data;

import android.text.TextUtils;

/**
 * The stored region server (KEY_REGION_ID/IP/PORT of the "CLOUD_USER_INFO" prefs).
 */
public class RegionServer {
    public int id;
    public String ip;
    public String port;

    /** Usable when both the address and the port are stored. */
    public static boolean isValid(RegionServer server) {
        return server != null && !TextUtils.isEmpty(server.ip) && !TextUtils.isEmpty(server.port);
    }
}

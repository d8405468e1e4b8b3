package com.android.app.cloud.data;

import android.text.TextUtils;

/**
 * The region node the server picks for a device from its ping report: the region and the IP that
 * answered, with the average delay.
 */
public class CloudNode {
    public int regionId;
    public String pingIP;
    public int ping_avg;

    /** A node names a region and an IP. */
    public static boolean isValid(CloudNode node) {
        return node != null && node.regionId > 0 && !TextUtils.isEmpty(node.pingIP);
    }
}

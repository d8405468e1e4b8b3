package com.android.app.cloud.data;

import java.util.List;

/**
 * The delays measured to the IPs of one region, as reported to the server.
 */
public class RegionPing {
    public int regionId;
    public List<PingItem> pingList;

    public RegionPing(int regionId) {
        this.regionId = regionId;
    }

    public static class PingItem {
        public String ip;
        public List<Integer> pingDelay;

        public PingItem(String ip) {
            this.ip = ip;
        }
    }
}

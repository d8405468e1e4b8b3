package com.android.app.cloud.data;

import java.util.List;

/**
 * One region of the server's region list, with the IPs to ping in it.
 */
public class RegionEntry {
    public int regionId;
    public List<String> ipList;
}

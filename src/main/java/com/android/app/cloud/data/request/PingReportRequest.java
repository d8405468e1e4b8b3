package com.android.app.cloud.data.request;

import com.android.app.cloud.data.RegionPing;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the region ping report: the delays measured per region, with the device and account.
 */
public class PingReportRequest {
    @SerializedName("c_uuid")
    public String uuid;
    @SerializedName("regions")
    public List<RegionPing> regionPingList;
    public String oaid;
    public String aid;
    @SerializedName("c_rid")
    public int userId;
    public String pkg;

    public PingReportRequest(String uuid, List<RegionPing> regionPingList, String oaid, String aid, int userId, String pkg) {
        this.uuid = uuid;
        this.regionPingList = regionPingList;
        this.oaid = oaid;
        this.aid = aid;
        this.userId = userId;
        this.pkg = pkg;
    }
}

package com.android.app.cloud.data;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the engine calls (update check, engine info, directory usage, reset): the cloud phone,
 * the account, the device, the region and the package concerned.
 */
public class EngineInfoRequest {
    @SerializedName("launch_uid")
    public int launchUid;
    @SerializedName("c_rid")
    public int uid;
    @SerializedName("c_uuid")
    public String uuid;
    @SerializedName("phone_id")
    public String phoneId;
    @SerializedName("pingip")
    public String pingIp;
    @SerializedName("app_uid")
    public int launchAppUid;
    @SerializedName("package")
    public String packageName;
    @SerializedName("package_version")
    public String packageVersion;
    @SerializedName("pingregid")
    public String regionId;
    public String oaid;
    public String aid;
    public String pkg;
    @SerializedName("support_mtc")
    public int supportMtc;
    @SerializedName("vip_flag")
    public int vipFlag;
    @SerializedName("is_d")
    public int isD;

    public EngineInfoRequest(int launchUid, int uid, String uuid, String phoneId, String pingIp, int launchAppUid,
                             String packageName, String packageVersion, String regionId, String oaid, String aid,
                             String pkg, int supportMtc) {
        this.launchUid = launchUid;
        this.uid = uid;
        this.uuid = uuid;
        this.phoneId = phoneId;
        this.pingIp = pingIp;
        this.launchAppUid = launchAppUid;
        this.packageName = packageName;
        this.packageVersion = packageVersion;
        this.regionId = regionId;
        this.oaid = oaid;
        this.aid = aid;
        this.pkg = pkg;
        this.supportMtc = supportMtc;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public void setIsD(int isD) {
        this.isD = isD;
    }
}

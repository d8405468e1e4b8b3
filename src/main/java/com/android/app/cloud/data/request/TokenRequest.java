package com.android.app.cloud.data.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the cloud token request (token/gettoken): the account, the device and the cloud phone.
 */
public class TokenRequest {
    @SerializedName("c_rid")
    public int uid;
    @SerializedName("c_uuid")
    public String uuid;
    @SerializedName("phone_id")
    public String phoneId;

    public TokenRequest(int uid, String uuid, String phoneId) {
        this.uid = uid;
        this.uuid = uuid;
        this.phoneId = phoneId;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}

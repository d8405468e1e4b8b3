package com.selrinor.da.nui.abi;

import android.content.Context;

import com.example.bytedancebi.BiReport;

/**
 * One record of the ad stat channel: stat id, ad platform, position and its parameters. upload
 * and uploadNow both send it as the da_ad_stat event; uploadNow marks it real-time.
 */
public class AdStatBuilder {
    private int id;
    private int adPlat;
    private int position;
    private String params = "";

    public static AdStatBuilder create() {
        return new AdStatBuilder();
    }

    public AdStatBuilder reset() {
        id = 0;
        adPlat = 0;
        position = 0;
        params = "";
        return this;
    }

    public AdStatBuilder setId(int id) {
        this.id = id;
        return this;
    }

    public AdStatBuilder setAdPlat(int adPlat) {
        this.adPlat = adPlat;
        return this;
    }

    public AdStatBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    public AdStatBuilder setParams(String params) {
        this.params = params;
        return this;
    }

    public void upload(Context context) {
        send(false);
    }

    public void uploadNow(Context context) {
        send(true);
    }

    private void send(boolean realTime) {
        BiReport.newReport().putKey("da_stat_id", id).putKey("da_ad_plat", adPlat)
                .putKey("da_ad_position", position).putKey("da_stat_params", params)
                .putKey("da_real_time", realTime).apply("da_ad_stat");
    }
}

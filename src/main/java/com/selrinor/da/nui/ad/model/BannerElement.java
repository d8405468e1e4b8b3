package com.selrinor.da.nui.ad.model;

import android.view.View;

import com.android.app.content.avds.NativeAvd;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the main-screen banner: its view, the texts drawn over it (title, or small title,
 * unused, description) and the ad behind it with the page and ad id it was asked for.
 */
public class BannerElement {
    public long id;
    public int pageIndex;
    public String adId;
    public NativeAvd adData;
    public View view;
    public List<String> texts = new ArrayList<>();

    public NativeAvd getAvd() {
        return adData;
    }

    /** The ad's platform, 0 for a page without an ad. */
    public int getAd_source() {
        return adData == null ? 0 : adData.getAd_source();
    }
}

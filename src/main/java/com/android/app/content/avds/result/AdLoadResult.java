package com.android.app.content.avds.result;

import com.android.app.content.avds.loader.AdLoader;

/**
 * What a load gave: the ad, or null when no platform filled the request.
 */
public class AdLoadResult<T> implements AdLoader<T> {
    private T ad;

    public AdLoadResult(T ad) {
        this.ad = ad;
    }

    @Override
    public T getAd() {
        return ad;
    }

    @Override
    public void destroy() {
        ad = null;
    }
}

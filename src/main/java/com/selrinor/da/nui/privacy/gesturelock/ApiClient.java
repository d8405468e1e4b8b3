package com.selrinor.da.nui.privacy.gesturelock;

import com.galtenor.kxqp.util.CommonData;
import com.torsarix.nui.yhsuper.bean.HttpServiceApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app server's account, device and ad-log calls (HttpServiceApi), made once on first use.
 */
public class ApiClient {
    private static HttpServiceApi service;

    public static synchronized HttpServiceApi getService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(CommonData.multiOpenServerHostUrlSsl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(HttpServiceApi.class);
        }
        return service;
    }
}

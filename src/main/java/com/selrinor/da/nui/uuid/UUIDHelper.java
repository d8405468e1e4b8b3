package com.selrinor.da.nui.uuid;

import android.content.Context;

import com.mibelor.uuid.bean.ResponseData;
import com.mibelor.uuid.bean.UUIDBean;
import com.mibelor.uuid.http.api.ApiServices;
import com.selrinor.da.nui.uuid.http.request.UUIDRequest;
import com.selrinor.da.nui.uuid.interfaces.IUUIDRequestBuilder;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Asks the uuid server for this device's user id. The calls block, so run them off the main
 * thread.
 */
public class UUIDHelper {

    private final IUUIDRequestBuilder requestBuilder;

    private UUIDHelper(IUUIDRequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    public static UUIDHelper create(Context context, IUUIDRequestBuilder requestBuilder) {
        return new UUIDHelper(requestBuilder);
    }

    /** The user id the server gives, or null when it answers with an error code. */
    public String fetchUuid() throws IOException {
        UUIDRequest request = requestBuilder.createRequest(new UUIDRequest.Builder());
        ApiServices services = new Retrofit.Builder()
                .baseUrl(request.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiServices.class);
        Response<ResponseData<UUIDBean>> response = services.getUUID(request).execute();
        ResponseData<UUIDBean> body = response.body();
        if (body == null || body.code != 0 || body.data == null) {
            return null;
        }
        return body.data.uuid;
    }
}

package com.selrinor.diagnostics;

import android.content.Context;

import com.galtenor.kxqp.util.CommonData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.util.LogUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the 32/64-bit assistant's download info from the app's server and stores it under SpM
 * "abi_config"/"assistant_info", where ChannelUtil reads it. Blocking: call it off the main thread.
 */
public class PlatformChecker {
    public static final String PATH = "apiservice/app/assistantInfo";

    /** True when the server answered with code 0 and the info was stored. */
    public static boolean isReady(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(CommonData.userIconServerHostUrlSsl + PATH + "?pkg=" + context.getPackageName())
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            JsonObject reply = new Gson().fromJson(response.body().string(), JsonObject.class);
            if (reply == null || reply.get("code").getAsInt() != 0 || !reply.has("data")) {
                return false;
            }
            SpM.putString(context, "abi_config", "assistant_info", reply.get("data").toString());
            return true;
        } catch (Exception e) {
            LogUtil.log("PlatformChecker", "isReady: " + e);
            return false;
        }
    }
}

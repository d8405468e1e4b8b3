package com.selrinor.diagnostics;

import android.content.Context;

import com.galtenor.kxqp.model.MultiApkConfig;
import com.galtenor.kxqp.util.CommonData;
import com.google.gson.Gson;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.util.LogUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the 32/64-bit config (which apps have a build for the other ABI) from the app's server
 * and stores it under SpM "abi_config"/"abi_config", where AbiManager reads it. Blocking: call it
 * off the main thread.
 */
public class ConfigRequester {
    public static final String PATH = "apiservice/app/multiApkConfig";

    /** True when the server answered with code 0 and the config was stored. */
    public static boolean request(Context context) {
        String json = get(context, PATH);
        MultiApkConfig config = json == null ? null : new Gson().fromJson(json, MultiApkConfig.class);
        if (config == null || config.code != 0 || config.getData() == null) {
            return false;
        }
        SpM.putString(context, "abi_config", "abi_config", json);
        return true;
    }

    /** The body of a GET of the app server's {@code path} for this app, or null when it fails. */
    public static String get(Context context, String path) {
        return getUrl(CommonData.userIconServerHostUrlSsl + path + "?pkg=" + context.getPackageName());
    }

    /** The body of a GET of url, or null when it fails. */
    public static String getUrl(String url) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        } catch (Exception e) {
            LogUtil.log("ConfigRequester", "get: " + e);
            return null;
        }
    }
}

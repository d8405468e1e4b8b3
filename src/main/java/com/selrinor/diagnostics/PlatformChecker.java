package com.selrinor.diagnostics;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selrinor.da.nui.common.SpM;

/**
 * Fetches the 32/64-bit assistant's download info from the app's server and stores it under SpM
 * "abi_config"/"assistant_info", where ChannelUtil reads it. Blocking: call it off the main thread.
 */
public class PlatformChecker {
    public static final String PATH = "apiservice/app/assistantInfo";

    /** True when the server answered with code 0 and the info was stored. */
    public static boolean isReady(Context context) {
        String json = ConfigRequester.get(context, PATH);
        JsonObject reply = json == null ? null : new Gson().fromJson(json, JsonObject.class);
        if (reply == null || reply.get("code").getAsInt() != 0 || !reply.has("data")) {
            return false;
        }
        SpM.putString(context, "abi_config", "assistant_info", reply.get("data").toString());
        return true;
    }
}

package com.selrinor.diagnostics;

import android.content.Context;

import com.selrinor.da.nui.gesturelock.CommonParamsBuilder;

import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the parameters of a request to the app's server: the common ones (which app, which
 * version, which device) next to the caller's, as a JSON object.
 */
public class RequestParamsHelper {

    public static void addCommonParams(Context context, Map<String, Object> params) {
        params.putAll(CommonParamsBuilder.buildCommonParams(context));
    }

    public static JSONObject toJsonObject(Map<String, Object> params) {
        return new JSONObject(params);
    }
}

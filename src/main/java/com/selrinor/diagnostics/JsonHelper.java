package com.selrinor.diagnostics;

import org.json.JSONObject;

import java.util.Map;

/**
 * Turns report parameters into the JSON the servers take.
 */
public class JsonHelper {
    public static JSONObject toJson(Map<String, ?> params) {
        JSONObject json = new JSONObject();
        if (params == null) {
            return json;
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}

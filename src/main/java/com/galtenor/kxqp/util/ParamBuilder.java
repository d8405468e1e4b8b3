package com.galtenor.kxqp.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts the parameters of an ad stat record together; build() gives them as a JSON string.
 */
public class ParamBuilder {
    private JSONObject json = new JSONObject();

    public static ParamBuilder create() {
        return new ParamBuilder();
    }

    public ParamBuilder reset() {
        json = new JSONObject();
        return this;
    }

    public ParamBuilder put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String build() {
        return json.toString();
    }
}

package com.selrinor.da.nui.gesturelock;

import com.google.gson.Gson;

/**
 * JSON conversion of the app's stored objects.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    /**
     * The object of class cls that json holds, or null when json does not parse as one.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

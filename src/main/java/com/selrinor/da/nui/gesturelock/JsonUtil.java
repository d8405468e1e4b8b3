package com.selrinor.da.nui.gesturelock;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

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

    /** The list of cls objects that the JSON array holds; empty when json is empty or does not parse. */
    public static <T> List<T> parseList(String json, Class<T> cls) {
        try {
            List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
            return list != null ? new ArrayList<>(list) : new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** The object as JSON text. */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}

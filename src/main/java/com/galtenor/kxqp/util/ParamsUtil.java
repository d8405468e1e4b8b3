package com.galtenor.kxqp.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the parameter maps of the statistics reports.
 */
public class ParamsUtil {
    private static final ParamsUtil INSTANCE = new ParamsUtil();

    public static ParamsUtil getInstance() {
        return INSTANCE;
    }

    public Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return params;
        }
    }
}

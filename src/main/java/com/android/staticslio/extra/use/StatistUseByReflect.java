package com.android.staticslio.extra.use;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reaches the statistics SDK through reflection, so the app runs without it. getInstance answers
 * null when the SDK class is not there.
 */
public class StatistUseByReflect {
    private final Object manager;

    private StatistUseByReflect(Object manager) {
        this.manager = manager;
    }

    public static StatistUseByReflect getInstance(Context context, String className) {
        try {
            Class<?> cls = Class.forName(className);
            Method getInstance = cls.getMethod("getInstance", Context.class);
            Object manager = getInstance.invoke(null, context);
            return manager != null ? new StatistUseByReflect(manager) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean checkStatisticSdkInitOver() {
        try {
            Object result = manager.getClass().getMethod("isInitOver").invoke(manager);
            return Boolean.TRUE.equals(result);
        } catch (Exception e) {
            return false;
        }
    }
}

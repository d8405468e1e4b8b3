package com.galtenor.kxqp.util;

import java.lang.reflect.Method;

/**
 * Finds classes by name in the class loader that loads the ad platforms, and calls their static
 * methods; a missing class or method gives null.
 */
public class ClassReflectUtil {
    public static ClassLoader classLoader;

    public static Class loadClass(String className) {
        try {
            return classLoader != null ? classLoader.loadClass(className) : Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    public static Object invokeStatic(Class[] paramTypes, Object[] params, String methodName, Class clazz) {
        if (clazz == null) {
            return null;
        }
        try {
            Method method = clazz.getMethod(methodName, paramTypes);
            return method.invoke(null, params);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Lazily created singleton that reads a cached file by name and parses its JSON into the requested
 * type.
 */
package com.selrinor.da.nui.gesturelock;

import android.text.TextUtils;

import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;

public class UserInfoStore {
    private static UserInfoStore instance;

    private UserInfoStore() {
    }

    public static UserInfoStore getInstance() {
        if (instance == null) {
            synchronized (UserInfoStore.class) {
                if (instance == null) {
                    instance = new UserInfoStore();
                }
            }
        }
        return instance;
    }

    public <T> T getStoredObject(String filename, Class<T> cls) {
        String json = FileCache.getInstance().read(filename);
        // Null or empty text yields a new blank NativeUserInfoBean when that type is requested,
        // and null for any other type.
        if (TextUtils.isEmpty(json)) {
            if (cls == NativeUserInfoBean.class) {
                return cls.cast(new NativeUserInfoBean());
            }
            return null;
        } else {
            return JsonUtil.fromJson(json, cls);
        }
    }
}

// Stand-in for the ByteDance AppLog analytics SDK, which no registry serves: it sends nothing.
// Only the members the app calls.
package com.bytedance.applog;

public class AppLog {

    public static void register() {
    }

    public static void profileUnset(String key) {
    }

    public static void removeHeaderInfo(String key) {
    }
}

package com.galtenor.kxqp.util;

import android.content.Context;

import com.example.bytedancebi.BiReport;

/**
 * The privacy dialog's helpers: its click report and the listener of its two buttons.
 */
public class KxqpUtil {

    /** What the privacy dialog and its quit dialog tell of the user's answer. */
    public interface PrivacyListener {
        void onAgree();

        void onDisagree();
    }

    /** Sends the click event named key with its statistics code and sub-type. */
    public static void report(Context context, String key, int code, int ss) {
        new BiReport().putKey("code", code).putKey("ss", ss).apply(key);
    }
}

package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows short toasts from any thread. Empty texts are not shown.
 */
public class ToastUtil {
    public static final int DEFAULT_DURATION = Toast.LENGTH_SHORT;
    public static final int defaultDuration = DEFAULT_DURATION;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = () -> Toast.makeText(app, text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static void show(Context context, int resId, int duration) {
        if (context != null) {
            show(context, context.getString(resId), duration);
        }
    }

    public static void show(Context context, String text) {
        show(context, text, DEFAULT_DURATION);
    }

    public static void show(Context context, int resId) {
        show(context, resId, DEFAULT_DURATION);
    }

    public static void showToast(Context context, String text) {
        show(context, text, DEFAULT_DURATION);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId, DEFAULT_DURATION);
    }

    public static void showText(Context context, String text) {
        show(context, text, DEFAULT_DURATION);
    }

    public static void showTextRes(Context context, int resId) {
        show(context, resId, DEFAULT_DURATION);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId, DEFAULT_DURATION);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId, DEFAULT_DURATION);
    }

    public static void showToastRes(Context context, int resId, int duration) {
        show(context, resId, duration);
    }
}

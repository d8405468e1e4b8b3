package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * The toasts of the account, pay and feedback screens: texts through ToastUtil, and a toast with
 * the caller's own view.
 */
public class ToastUtil2 {

    public static void show(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public static void showToast(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public static void showToast(Context context, int resId) {
        ToastUtil.show(context, resId);
    }

    public static void showToastText(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public static void showToastRes(Context context, int resId) {
        ToastUtil.show(context, resId);
    }

    public static void showRes(Context context, int resId) {
        ToastUtil.show(context, resId);
    }

    public static void showToastDuration(Context context, String text, int duration) {
        ToastUtil.show(context, text, duration);
    }

    /**
     * Shows the view as a toast; a duration over 2 seconds is the long one. With atBottom false it
     * stands in the middle of the screen.
     */
    @SuppressWarnings("deprecation")
    public static void showCustomToast(Context context, View view, int durationMillis, boolean atBottom) {
        if (context == null || view == null) {
            return;
        }
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (!atBottom) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}

/*
 * Floating-window permission listener. A grant only logs, while a refusal logs the context, shows
 * a toast saying the permission is off, and then calls e_2.c().
 */
package com.selrinor.da.nui.uuu;

import android.content.Context;

import com.selrinor.da.nui.privacy.ToastUtil;
import com.selrinor.da.nui.util.LogUtil;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.e_2;

/**
 * 悬浮窗权限回调类。
 * <ul>
 *   <li>{@link #onSuccess()} — 权限授予日志</li>
 *   <li>{@link #onFail()} — 权限拒绝日志 + Toast 提示 + 调用 e_2.c()</li>
 * </ul>
 */
public class OverlayPermissionCallback implements PermissionListener {
    public final Context context;

    public OverlayPermissionCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess() {
        LogUtil.debug("AppToolsForUserUtil", "onSuccess: ");
    }

    @Override
    public void onFail() {
        // LogUtil.debug writes to android.util.Log at debug level without checking any of
        // LogUtil's flags.
        LogUtil.debug("AppToolsForUserUtil", "onFail: " + context);
        ToastUtil.show(context, "未开启悬浮窗权限");
        e_2.c();
    }
}

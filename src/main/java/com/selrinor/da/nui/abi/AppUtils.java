/*
 * Answers whether animation, editing or select-to-add state should block a user action, and builds
 * an app icon bitmap. The state check reads static flags from AnimationState and
 * AdvAnimationState, then shows a toast tip or, while an item is being edited, may show a
 * keep-sorting dialog. Icon lookup tries, in order, the app object's own bitmap, an in-memory
 * cache keyed by icon path, the icon path as a file or loader key, the installed package's icon,
 * and finally a bundled drawable. The result of the slower lookup is stored back in the cache.
 */
package com.selrinor.da.nui.abi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.android.app.resource.R;
import com.selrinor.da.nui.AdvAnimationState;
import com.selrinor.da.nui.AnimationState;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.abi.icon.IconLoader;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.util.DialogUtil;

import java.io.File;
import com.selrinor.da.nui.privacy.ToastUtil;

/**
 * 应用相关工具类
 */
public class AppUtils {

    /**
     * 检查是否在编辑状态
     */
    public static boolean checkEditing(final Context context) {
        // Passes showToast as true, so the caller gets both the boolean and the tip or dialog.
        return checkEditing(context, true);
    }

    /**
     * 检查是否在编辑状态
     * @param context 上下文
     * @param showToast 是否显示提示
     * @return true 如果当前处于动画、编辑或选择添加状态
     */
    public static boolean checkEditing(Context context, boolean showToast) {
        if (null == context) {
            return false;
        }
        // Zero means no blocking state. The branches below run in priority order (animation, then
        // editing, then select-to-add), so only the first match picks the tip.
        int tipsId = 0;
        if (AnimationState.isAnimating || AdvAnimationState.isPlaying) {
            tipsId = R.string.toast_adv_animation;
        } else if (AnimationState.editingPosition != -1) {
            tipsId = R.string.toast_editting;
            // When this extra condition holds, the dialog replaces the toast and the method
            // returns true at once; otherwise control falls through to the toast below.
            if (showToast && com.android.c.a.o()) {
                DialogUtil.showDialog(new DialogBuilder.Builder()
                    .setMessage((CharSequence) context.getString(R.string.ask_for_keep_sort))
                    .setMessageColor(Color.parseColor("#000000"))
                    .setLeftText(context.getString(R.string.continue_sort))
                    .setRightText(context.getString(R.string.sure_save))
                    .setClickListener(new DialogBuilder.ClickListener() {
                        @Override
                        public void onClickLeft(Dialog dialog) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onClickRight(Dialog dialog) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Choosing save sends a broadcast whose action is this package name
                            // plus .action.refresh.app.
                            context.sendBroadcast(new Intent(context.getPackageName() + ".action.refresh.app"));
                        }
                    })
                    .build(context));
                return true;
            }
        } else if (AnimationState.isSelectingToAdd) {
            tipsId = R.string.toast_select_to_add;
        }
        // Any assigned tip id means one of the states matched; the method returns true even when
        // the toast is suppressed.
        if (tipsId > 0) {
            if (showToast) {
                ToastUtil.show(context, tipsId);
            }
            return true;
        }
        return false;
    }

    /**
     * 获取应用图标
     */
    public static Bitmap getAppIcon(String iconPath, String appPkg, String path, Context context) {
        // A non-empty iconPath is tried first. If no such file exists, the path is used as a
        // loader key; otherwise the file is decoded from disk. Any failure falls through to the
        // second stage.
        try {
            if (!TextUtils.isEmpty(iconPath)) {
                File file = new File(iconPath);
                if (!file.exists()) {
                    Bitmap bitmap = IconLoader.getBitmap(context, iconPath);
                    // A null bitmap is turned into an exception so the catch below handles it the
                    // same way as a real failure.
                    if (bitmap == null) throw new NullPointerException();
                    return bitmap;
                }
                Log.d("StoreUtil", "ZMKJTEST getAppIcon iconPath exits " + iconPath);
                Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
                if (bitmap != null) {
                    return bitmap;
                }
                throw new NullPointerException();
            }
        } catch (Exception e) {
            Log.e("StoreUtil", "getAppIcon exception: " + e.getMessage());
        }
        // Second stage uses the installed package's icon. An unknown package throws from
        // getApplicationInfo and lands in the catch.
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appPkg, 0);
            Drawable drawable = GameUtil.loadIcon(applicationInfo, packageManager);
            Bitmap bitmap = GameUtil.drawableToBitmap(drawable);
            if (bitmap != null) {
                return bitmap;
            }
            throw new NullPointerException();
        } catch (Exception e) {
            Log.e("StoreUtil", "getAppIcon: " + e);
            // Last resort is a bundled drawable, with a separate image for one specific package
            // name.
            int resId = TextUtils.equals(appPkg, "com.mm.tencent.unblock")
                    ? R.drawable.icon_account_unblock
                    : R.drawable.default_icon;
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }
    }

    /**
     * 获取应用图标
     */
    public static Bitmap getAppIcon(GaltenorAppInfo app, Context context) {
        // Lookup order: first the bitmap already held by the app object, then the memory cache
        // under the icon path, then the path-based loader above.
        if (context == null || app == null) {
            return null;
        }
        Bitmap icon = app.getAppIcon();
        if (icon != null) {
            return icon;
        }
        Bitmap cacheBitmap = BitmapMemoryCache.getInstance(context).getBitmap(app.getIconPath());
        if (cacheBitmap != null) {
            return cacheBitmap;
        } else {
            String iconPath = app.getIconPath();
            Bitmap appIcon = getAppIcon(iconPath, app.getAppPackageName(), app.getPath(), context);
            // Stores the loaded bitmap under the icon path so the next call for the same path
            // stops at the cache lookup.
            BitmapMemoryCache.getInstance(context).putBitmap(iconPath, appIcon);
            return appIcon;
        }
    }
}

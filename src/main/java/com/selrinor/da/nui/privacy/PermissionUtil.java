/*
 * Gathers the app's permission flows: pre-request dialogs for the installed-app list and other
 * permissions, runtime requests for storage, location and phone state, a rationale dialog after a
 * refusal, and an unknown-sources install hint. It also manages two kinds of transient UI: a popup
 * tip under an anchor, and a floating description view added to the WindowManager while a system
 * prompt is up. State lives in static fields. sWindowManager links addFloatAdView to
 * removeFloatView, sNeedsAppInfoInit defers local app-info init to the next granted check, and
 * pendingCallback from PermissionBase holds the callback a runtime request waits on. Request codes
 * 2, 3, 4 and 6 tie requests to the rationale dialog.
 */
package com.selrinor.da.nui.privacy;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import applist.ActivityHooks;
import applist.InstalledAppHelper;

import com.android.app.push.R;
import com.android.app.util.resource.ResourceUtil;
import com.selrinor.diagnostics.GUB;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.gesturelock.TriangleDrawable;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.util.AppSettingsUtil;
import com.galtenor.kxqp.util.PermissionBase;
import com.galtenor.kxqp.util.ResUtil;
import com.galtenor.kxqp.util.ThreadUtil;

import feature.FeatureCheck;

import app.tracking.ValueProvider;

import java.util.ArrayList;
import java.util.List;

import constants.PackageConstants;

import viewutil.ViewBgUtil;

import network.NetworkUtil;

public class PermissionUtil extends PermissionBase {

    /**
     * Set to true by the installed-apps flow when access is expected to arrive later through
     * system settings; showInstalledAppListDialog clears it only after running
     * GUB.initLocalAppInfo with the permission held and a callback given.
     */
    public static boolean sNeedsAppInfoInit = false;
    /**
     * Set by addFloatAdView and reset to null by removeFloatView after a removal, so a second
     * removeFloatView with no addFloatAdView in between does nothing.
     */
    public static WindowManager sWindowManager;
    public static String sSource;
    /**
     * Only read and written through isFloatAdShowing and setFloatAdShowing; addFloatAdView and
     * removeFloatView leave it unchanged.
     */
    public static boolean sFloatAdShowing;
    public static boolean sNeedCheckPermissionWhenShow;
    public static Bundle sBundle;
    /** The launch screen's storage request (code 4) was refused. */
    public static boolean denied;
    /** An install waiting for storage access: apkPath, pkg, uid, withPlugin, ignoreLimit. */
    public static Bundle pendingInstall;
    /** Package of the last install that waited for storage access. */
    public static String installedPkg;

    public static void removeFloatView(View floatView) {
        try {
            // Needs both a view and a window manager stored by addFloatAdView; a null view from
            // createPermissionDescView makes this a no-op.
            if (floatView != null & sWindowManager != null) {
                sWindowManager.removeViewImmediate(floatView);
                floatView.setVisibility(View.GONE);
                sWindowManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInstalledAppListDialog(Context context, PermissionCallback permissionCallback) {
        // On supported devices at API 23 and above, the installed apps are read once here and the
        // list is discarded before the permission check.
        if (NetworkUtil.isSupportedDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            InstalledAppHelper.realGetInstalledApps(context);
        }

        boolean hasPermission = hasAppInstallPermission(context);
        LogUtil.log("PermissionUtil", "showDialogForRequestAppInstalledListPermission: hasAppInstallPermission=" + hasPermission);
        // With the permission held and a callback given, the grant is reported at once and no
        // dialog appears; with a null callback the dialog is shown even though the permission is
        // held.
        if (hasPermission) {
            //已经有权限
            if (permissionCallback != null) {
                // Deferred from the settings path in InstalledAppsDialogListener: app info is
                // initialised once here, now that access is confirmed.
                if (sNeedsAppInfoInit) {
                    GUB.initLocalAppInfo(context);
                    sNeedsAppInfoInit = false;
                }
                permissionCallback.onPermissionGranted();
                return;
            }
        }

        // Page name used in the analytics keys; contexts that do not implement ValueProvider
        // report an empty string.
        String source = ValueProvider.class.isInstance(context)
                ? ((ValueProvider) context).getValue() : "";
        String content = context.getResources().getString(com.android.app.resource.R.string.request_app_installed_list);

        Dialog dialog = new DialogHelper.Builder()
                .setMessage(content)
                .setCancelable(true)
                .setLeftText(context.getResources().getString(com.android.app.resource.R.string.refuse))
                .setRightText(context.getResources().getString(com.android.app.resource.R.string.permission_go_03))
                .setListener(new InstalledAppsDialogListener(source, permissionCallback, context))
                .create(context);
        // create may return null. The show call and the exposure event happen only for a dialog
        // not already on screen, and the dialog name matches the one InstalledAppsDialogListener
        // reports on clicks.
        if (dialog != null && !dialog.isShowing()) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            BiReport.builder()
                    .putKey("da_activity", source)
                    .putKey("da_dialog", source + "-读取应用列表权限预申请弹框")
                    .apply("da_dialog_exposure");
            // Only ACTION_DOWN of the back key reports denial, so one press reports once;
            // returning false leaves the key to the dialog's default handling.
            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtil.log("PermissionUtil", "onKey: back");
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionDenied();
                    }
                }
                return false;
            });
        }
    }

    public static void showRequestPermissionDialog(Context context, String title, Runnable refuseCancel, Runnable goSuccess) {
        // The given text becomes the dialog message, and null fills the title argument.
        showPermissionDialog(context, null, title, refuseCancel, goSuccess);
    }

    public static void showPermissionDialog(final Context context, String title,
                                            String content, Runnable refuseCancel, final Runnable goRun) {
        LogUtil.log("PermissionUtil", "showDialogForRequestPermission: ");
        int cancelText = 0;
        int goText = 0;
        // Restricted builds get a different pair of button texts; both branches set both values,
        // so the zero defaults are never used.
        if (!FeatureCheck.isRestricted()) {
            cancelText = com.android.app.resource.R.string.refuse;
            goText = com.android.app.resource.R.string.permission_go_03;
        } else {
            cancelText = com.android.app.resource.R.string.wont;
            goText = com.android.app.resource.R.string.permission_go_01;
        }
        Dialog dialog = new DialogHelper.Builder()
                .setMessage(content)
                .setCancelable(true)
                .setLeftText(context.getResources().getString(cancelText))
                .setRightText(context.getResources().getString(goText))
                .setListener(new DialogHelper.DialogListener() {
                    @Override
                    public void onRefuseClicked(Dialog dialog) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        LogUtil.log("PermissionUtil", "showDialogForRequestPermission onClickLeft: ");
                        if (refuseCancel != null) {
                            refuseCancel.run();
                        }
                    }

                    @Override
                    public void onAgreeClicked(Dialog dialog) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        if (goRun != null) {
                            goRun.run();
                        }
                    }
                }).create(context);
        if (dialog != null && !dialog.isShowing()) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Back on key down counts as refusal and runs refuseCancel, as the left button does;
            // returning false keeps the default back handling.
            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (refuseCancel != null) {
                            refuseCancel.run();
                        }
                    }
                }
                return false;
            });
        }
    }

    public static boolean isFloatAdShowing() {
        return sFloatAdShowing;
    }

    public static void showPrivacyToast(Context context, View anchor) {
        // Shows the agree-privacy hint under the same rules as showGuideTip.
        showGuideTip(context, anchor, com.android.app.resource.R.string.toast_for_agree_privacy);
    }

    public static void showGuideTip(final Context context, View anchor, int rid) {
        final PopupWindow popupWindowTip = createGuidePopup(context, anchor, context.getString(rid));
        // The popup is dismissed after 5000 ms through dismissPopupSafely. When createGuidePopup
        // returned null for a missing anchor, the dismiss call fails inside its try block and is
        // only printed.
        ThreadUtil.runDelayed(() -> dismissPopupSafely(context, popupWindowTip), 5000);
    }

    public static PopupWindow createGuidePopup(Context context, final View anchor, String content) {
        // No anchor means no popup and a null result, so callers must accept null.
        if (null == anchor) {
            return null;
        }
        final PopupWindow popupWindowTip = new PopupWindow(context);

        View popView = LayoutInflater.from(context).inflate(com.android.app.resource.R.layout.text_guide_optimized_layout, null);
        TextView textView = popView.findViewById(com.android.app.resource.R.id.guide_text);
        View triangleView = popView.findViewById(com.android.app.resource.R.id.guide_triangle_view);
        // The pointer triangle is 12 by 6 dp, placed below the text 5 dp from its left edge, and
        // drawn in color_3f3f3f.
        int leftX = DensityUtil.dpToPx(context, 5);
        int triangleColor = context.getResources().getColor(com.android.app.resource.R.color.color_3f3f3f);
        textView.setText(content);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 12), DensityUtil.dpToPx(context, 6));
        lp.addRule(RelativeLayout.BELOW, com.android.app.resource.R.id.guide_text);
        lp.leftMargin = leftX;
        triangleView.setLayoutParams(lp);

        TriangleDrawable triangleDrawable = new TriangleDrawable(triangleColor, Gravity.BOTTOM);
        ViewBgUtil.setBgDrawable(triangleView, triangleDrawable, "guide_triangle_view");

        popupWindowTip.setContentView(popView);
        popupWindowTip.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindowTip.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindowTip.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindowTip.setOutsideTouchable(true);

        try {
            //先幅量一次才能拿到准确的
            int popViewMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int popViewHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popView.measure(popViewMeasureSpec, popViewHeightMeasureSpec);
            int anchorWidth = anchor.getWidth();
            if (anchorWidth == 0) {
                anchor.measure(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            int pointerMargin = DensityUtil.dpToPx(context, 14);
            // showAsDropDown places the popup under the anchor, so a y offset of minus popup
            // height minus anchor height moves it above: with a 60 px popup and a 100 px anchor
            // the offset is -160. The x offset starts at the anchor's middle and moves 14 dp left,
            // so the pointer 5 dp from the popup's left edge lands near that middle.
            popupWindowTip.showAsDropDown(anchor, anchor.getMeasuredWidth() / 2 - pointerMargin, -(popView.getMeasuredHeight() + anchor.getMeasuredHeight()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The popup is returned even when showing it failed above.
        return popupWindowTip;
    }

    public static void setFloatAdShowing(boolean floatAdShowing) {
        sFloatAdShowing = floatAdShowing;
    }

    public static void dismissPopupSafely(Context context, PopupWindow popupWindow) {
        try {
            // Only an Activity that is not finishing gets the dismiss; any other context leaves
            // the popup as it is.
            if (context instanceof Activity) {
                final boolean isFinishing = ((Activity) context).isFinishing();
                if (!isFinishing) {
                    popupWindow.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean setNeedsAppInfoInit(boolean needsAppInfoInit) {
        // Returns the value just stored.
        return sNeedsAppInfoInit = needsAppInfoInit;
    }

    public static boolean requestExternalStoragePermission(Context context, int requestPermissionType, PermissionCallback permissionCallback) {
        // Returns true when storage access is already held; then nothing is requested and the
        // callback is never called. False means a request was made, with the callback waiting in
        // pendingCallback until handlePending.
        boolean hasExternalStorage = ActivityHooks.hasExternalStorage(context, false);
        LogUtil.log("PermissionUtil", "checkExternalStoragePermission: hasExternalStorage=" + hasExternalStorage + ", "
                + requestPermissionType + ", " + permissionCallback);
        if (!hasExternalStorage) {
            pendingCallback = permissionCallback;

            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

            // From API 29 on, for a target SDK of 28 or above as reported by getTargetSdkVersion,
            // media location access is requested with the two storage permissions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && DualaidApkInfoUser.getTargetSdkVersion(context) >= Build.VERSION_CODES.P) {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION};
            }

            try {
                LogUtil.log("PermissionUtil", "checkExternalStoragePermission: requestPermissions");
                // The cast needs an Activity; any failure is printed, and the method still returns
                // false.
                ActivityCompat.requestPermissions((Activity) context, permissions, requestPermissionType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hasExternalStorage;
    }

    public static boolean requestStoragePermission(Context context, PermissionCallback permissionCallback) {
        // Request code 2 is one of the storage codes that showPermissionRationale re-requests
        // through this method.
        return requestExternalStoragePermission(context, 2, permissionCallback);
    }

    public static boolean checkFreeFireInstallPermission(Context context, String gamePkg,
                                                         DialogHelper.DialogCallback cancelRun, DialogHelper.DialogCallback normalRun) {
        // Returns true only when the hint dialog is posted. That needs API above 29, a package
        // equal to PackageConstants.TARGET_PACKAGE, the hint not switched off, and no permission
        // to request package installs; otherwise the caller goes on at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            boolean ignore = SpM.getBoolean(context, "global_config_from_server",
                    "freefire_install_permission_hint", false);
            boolean canRequest = context.getPackageManager().canRequestPackageInstalls();
            LogUtil.log("PermissionUtil", "checkFreeFireInstallPermission: ignore=" + ignore
                    + ", " + canRequest);
            if (TextUtils.equals(PackageConstants.TARGET_PACKAGE, gamePkg)
                    && !ignore
                    && !canRequest) {
                // Posted through ThreadUtil.post, so the dialog is built after this call returns
                // true.
                ThreadUtil.post(() -> showFreeFireInstallDialog(context, cancelRun, normalRun));
                return true;
            }
        }
        return false;
    }

    public static void saveFreeFireInstallHint(Context context, boolean ignore) {
        // Stored under the server-config key that the check above reads, so a true value stops
        // later hints.
        SpM.putBoolean(context, "global_config_from_server", "freefire_install_permission_hint", ignore);
    }

    public static void showFreeFireInstallDialog(Context context, DialogHelper.DialogCallback cancelRun, DialogHelper.DialogCallback goRun) {
        Dialog dialog = new DialogHelper.Builder()
                .setCancelable(true)
                .setTitle(context.getString(com.android.app.resource.R.string.hint))
                .setMessage(context.getString(com.android.app.resource.R.string.start_freefire_tips))
                .setShowCheckbox(true)
                .setCheckboxText(context.getString(com.android.app.resource.R.string.remind_never))
                .setCheckboxListener(checked -> {
                    // Each checkbox change is saved at once, before any button is pressed.
                    saveFreeFireInstallHint(context, checked);
                })
                .setLeftText(context.getString(com.android.app.resource.R.string.not_care))
                .setRightText(context.getString(R.string.go_settings))
                .setListener(new DialogHelper.DialogListener() {
                    @Override
                    public void onRefuseClicked(Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // cancelRun has no null check, so callers must pass one.
                        cancelRun.execute();
                    }

                    @Override
                    public void onAgreeClicked(Dialog dialog) {
                        // The right button opens this package's unknown-sources settings page;
                        // goRun is handed only to the builder through setCallback.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        final String packageName = context.getPackageName();
                        Uri uri = Uri.parse("package:" + packageName);
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
                        context.startActivity(intent);
                    }
                })
                .setCallback(goRun)
                .create(context);
        LogUtil.log("PermissionUtil", "run: mDialog=" + dialog + ", " + context);
        // When create returns null, the caller is not left waiting: cancelRun runs instead of the
        // dialog.
        if (dialog != null) {
            dialog.show();
        } else {
            cancelRun.execute();
        }
    }

    public static boolean checkLocationPermission(Context context, PermissionCallback permissionCallback) {
        // Returns true when either location permission was missing and a request was made or
        // attempted; false when both are held, with the grant reported at once.
        int coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean hasCoarse = coarse == PackageManager.PERMISSION_GRANTED;
        boolean hasFine = fine == PackageManager.PERMISSION_GRANTED;
        LogUtil.log("PermissionUtil", "checkLocationPermission: " + hasCoarse + ", " + hasFine);
        if (!hasCoarse || !hasFine) {
            pendingCallback = permissionCallback;
            List<String> permissionList = new ArrayList<>();
            if (!hasFine) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (!hasCoarse) {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // From API 31, fine location must be requested together with coarse, so coarse is
            // appended if only fine is missing: holding coarse but not fine gives [FINE], which
            // becomes [FINE, COARSE].
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && permissionList.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                    && !permissionList.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            String[] permissions = permissionList.toArray(new String[0]);
            try {
                // Request code 6. If the request cannot be made, the denial is reported here and
                // true is still returned.
                ActivityCompat.requestPermissions((Activity) context, permissions, 6);
            } catch (Exception e) {
                e.printStackTrace();
                if (permissionCallback != null) {
                    permissionCallback.onPermissionDenied();
                }
            }
            return true;
        }
        if (permissionCallback != null) {
            permissionCallback.onPermissionGranted();
        }
        return false;
    }

    public static boolean checkPhoneStatePermission(Context context, PermissionCallback permissionCallback) {
        // Returns true only when a phone-state request went out; when the permission is held or
        // the request throws, it returns false without calling the callback.
        boolean hasState = ActivityHooks.hasPhoneState(context);
        List<String> permissionList = new ArrayList<>();
        if (!hasState) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (permissionList.size() > 0) {
            pendingCallback = permissionCallback;
            String[] permissions = permissionList.toArray(new String[0]);
            try {
                ActivityCompat.requestPermissions((Activity) context, permissions, 3);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logError("PermissionUtil", "checkPhoneStatePermission: has exception = " + e.getMessage());
            }
        }
        return false;
    }

    public static void addFloatAdView(Context context, View floatView) {
        LogUtil.log("PermissionUtil", "createFloatAdBtn: " + floatView);
        if (floatView == null) {
            return;
        }

        // Kept in sWindowManager so that removeFloatView can detach this view later.
        sWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = DensityUtil.dpToPx(context, 12);
        // Width leaves 12 dp on each side: on a 1080 px screen at density 3 the view is 1080 - 72
        // = 1008 px wide, placed 36 px from the top.
        layoutParams.width = DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 24);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touch-modal, so keys and touches outside the view reach the
        // windows beneath it, such as a system permission prompt shown at the same time.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // addView fails if this view is already attached to a window.
        sWindowManager.addView(floatView, layoutParams);
    }

    public static View createPermissionDescView(Context context, int resId) {
        TextView textView = null;
        View view;
        // The array must hold at least a title and a description; a shorter array yields null,
        // which addFloatAdView and removeFloatView both ignore.
        String[] content = context.getResources().getStringArray(resId);
        if (content != null && content.length >= 2) {
            view = LayoutInflater.from(context).inflate(com.android.app.resource.R.layout.ly_float_permission_desciption, null);
            textView = view.findViewById(com.android.app.resource.R.id.permission_title);
            TextView contentTextView = view.findViewById(com.android.app.resource.R.id.permission_desc);
            textView.setText(content[0]);
            contentTextView.setText(content[1]);
            return view;
        }
        return null;
    }

    public static void showPermissionRationale(Context context, String permissions[], int[] grantResults, int requestCode) {
        // value is a sum: 1 when write-external-storage was refused and 2 when read-phone-state
        // was refused, so 3 means both. result becomes true if the system would still show a
        // rationale for any permission in the list.
        int value = 0;
        boolean result = false;
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];

            int grant = grantResults[i];
            result |= ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
            LogUtil.log("PermissionUtil", "onRequestPermissionsResult: permission = " + permission + ", " +
                    "result = " + result);
            if (TextUtils.equals(permission, Manifest.permission.READ_PHONE_STATE)) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    value += 2;
                }
            }
            if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    value += 1;
                }
            }
        }

        // Name of the string resource, looked up at runtime
        String contentName = null;
        // For example, storage refused and phone state granted gives value 1 and the storage text.
        // Other permissions such as ACCESS_MEDIA_LOCATION add nothing, so with neither tracked
        // refusal no dialog is shown.
        if (value == 1) {
            contentName = "permission_for_main_sd";
        } else if (value == 2) {
            contentName = "permission_for_main_phone";
        } else if (value == 3) {
            contentName = "permission_for_main_sd_phone";
        } else {
            LogUtil.log("PermissionUtil", "onRequestPermissionsResult: has all permission");
            return;
        }
        String appName = ResUtil.getString(context, com.qq.e.R.string.app_name);
        // The looked-up text has a format slot filled with the app name.
        String contentText = String.format(ResourceUtil.getString(context, contentName), appName);

        final int finalValue = value;
        final boolean finalResult = result;
        Dialog dialog = new DialogHelper.Builder()
                .setMessage(contentText)
                .setCancelable(true)
                .setLeftText(context.getResources().getString(com.android.app.resource.R.string.wont))
                .setRightText(context.getResources().getString(com.android.app.resource.R.string.permission_go_01))
                .setListener(new DialogHelper.DialogListener() {
                    @Override
                    public void onRefuseClicked(Dialog dialog) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Refusing records the time under the key for the single refused
                        // permission; when both were refused (value 3), nothing is stored.
                        if (finalValue == 1) {
                            SpM.putLong(context, "user_phone_info", "permission_storage",
                                    System.currentTimeMillis());
                        } else if (finalValue == 2) {
                            SpM.putLong(context, "user_phone_info",
                                    "permission_read_phone_info",
                                    System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onAgreeClicked(Dialog dialog) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        LogUtil.log("PermissionUtil", "onClickRight: " + finalResult + ", " + requestCode);
                        // finalResult true means the system will still prompt, so the request is
                        // made again with a floating description; false means it will not, so the
                        // app detail settings page opens instead.
                        if (finalResult) {
                            // Codes 2 and 4 re-request storage through requestStoragePermission,
                            // which uses code 2; code 3 re-requests phone state; any other code
                            // does nothing here.
                            if (requestCode == 2 || requestCode == 4) {
                                int resId = com.android.app.resource.R.array.write_external_storage;
                                View floatlayout = createPermissionDescView(context, resId);
                                requestStoragePermission(context, new PermissionCallback() {

                                    @Override
                                    public void onPermissionDenied() {
                                        removeFloatView(floatlayout);
                                    }

                                    @Override
                                    public void onPermissionGranted() {
                                        removeFloatView(floatlayout);
                                    }
                                });
                                // The float view is added after the request starts, and either
                                // callback result removes it.
                                addFloatAdView(context, floatlayout);
                            } else if (requestCode == 3) {
                                int resId = com.android.app.resource.R.array.read_phone_state;
                                View floatlayout = createPermissionDescView(context, resId);
                                checkPhoneStatePermission(context, new PermissionCallback() {

                                    @Override
                                    public void onPermissionDenied() {
                                        removeFloatView(floatlayout);
                                    }

                                    @Override
                                    public void onPermissionGranted() {
                                        removeFloatView(floatlayout);
                                    }
                                });
                                addFloatAdView(context, floatlayout);
                            }
                        } else {
                            Intent intent = AppSettingsUtil.getAppDetailIntent(context.getPackageName());
                            // A null intent from getAppDetailIntent is skipped.
                            if (intent != null) {
                                context.startActivity(intent);
                            }
                        }
                    }
                }).create(context);
        if (dialog != null && !dialog.isShowing()) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * The launch screen's name for a clone launch's install-permission hint: true while the hint
     * is shown, and the launch then goes on through onContinue or onCancel.
     */
    public static boolean handleHint(Context context, String gamePkg, Runnable onContinue, Runnable onCancel) {
        // Both runnables must be non-null, since a method reference to a null Runnable throws at
        // this call; onCancel becomes the left-button action and onContinue the builder's
        // callback.
        return checkFreeFireInstallPermission(context, gamePkg, onCancel::run, onContinue::run);
    }

    /**
     * Hands a granted storage answer to the callback that requestExternalStoragePermission left
     * waiting; false when none waits.
     */
    public static boolean handlePending() {
        if (pendingCallback == null) {
            return false;
        }
        PermissionCallback callback = pendingCallback;
        // Cleared before the call, so a callback that starts a new request can store its own
        // pending callback.
        pendingCallback = null;
        callback.onPermissionGranted();
        return true;
    }

    /** A refused request: the rationale dialog of showPermissionRationale. */
    public static void onPermissionDenied(Context context, String[] permissions, int[] grantResults, int requestCode) {
        // Granted entries in grantResults add nothing to the rationale's value, so the full result
        // arrays can be passed as they came.
        showPermissionRationale(context, permissions, grantResults, requestCode);
    }
}

/*
 * A ContentProvider whose query, insert, update, delete, getType and call methods are native. On
 * the Java side, a Handler reacts to two message codes. Code 0 starts the LaunchOverlay if it is
 * active. Code 1 carries a uid:package string, which PMW.getVirtualUid maps to a position. It then
 * records the launch in LaunchReporter, AppSettings, LaunchStats and SpM, broadcasts a
 * stop-animation action when that feature is on, and stops the overlay. Finally it shows a loading
 * dialog if a version check is pending.
 */
package com.selrinor.da.nui.gesturelock;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selrinor.diagnostics.GameUtil;
import com.selrinor.diagnostics.VersionManager;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.privacy.AppSettings;
import com.selrinor.da.nui.privacy.LaunchReporter;
import com.selrinor.da.nui.privacy.LaunchStats;
import com.selrinor.da.nui.ad.model.ProgressDialogHelper;
import com.android.app.resource.R;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.packagebridge.PMW;

import feature.FeatureCheck;

import org.json.JSONArray;

public class UIWrapperProvider
extends ContentProvider {

    public String pendingPackage = null;
    public String pendingName = null;
    public int pendingUid = -1;

    /**
     * A Handler built without a Looper binds to the thread that constructs the provider, so
     * handleMessage runs on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    UIWrapperProvider.a(UIWrapperProvider.this, "start receive msg...");
                    // The overlay starts only when it reports itself active.
                    if (!LaunchOverlay.getInstance().isActive()) {
                        break;
                    }
                    LaunchOverlay.getInstance().start(getContext());
                    break;
                }
                case 1: {
                    int position;
                    int uid;
                    String pkg;
                    String data;
                    String[] parts;
                    UIWrapperProvider.a(UIWrapperProvider.this, "stop receive msg..." + msg.obj);
                    // For example, "10:pkg" splits into uid text "10" and package "pkg". A
                    // non-String obj or a string without a colon leaves pkg null and uid 0.
                    if (msg.obj != null && msg.obj instanceof String && (data = String.valueOf(msg.obj)).contains(":") && (parts = data.split(":")).length > 1) {
                        String uidText = parts[0];
                        // A uid part with a non-digit character, such as "-1", becomes 0.
                        uid = TextUtils.isDigitsOnly(uidText) ? Integer.valueOf(uidText) : 0;
                        pkg = parts[1];
                    } else {
                        pkg = null;
                        uid = 0;
                    }
                    // The logging and reporting below use this mapped position, not the raw uid.
                    position = PMW.getVirtualUid(uid, pkg);
                    if (GameUtil.isDebugLogEnabled()) {
                        // Flag lookups are wrapped so that a failure while logging never stops the
                        // launch bookkeeping after it.
                        try {
                            PMW packageMgrWarp = PMW.getInstance();
                            if (packageMgrWarp != null) {
                                LogUtil.debug("UIWrapperProvider", "* sandbox:\t" + packageMgrWarp.getSandbox(position, pkg) + ", flags:\t" + Long.toHexString(packageMgrWarp.getFlags(position, pkg)) + ", flag2s:\t" + Long.toHexString(packageMgrWarp.getFlags2(position, pkg)));
                            }
                        }
                        catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    LaunchReporter.reportLaunch(UIWrapperProvider.this.getContext(), pkg, position);
                    AppSettings.setLaunched(true);
                    LaunchStats.recordEvent(UIWrapperProvider.this.getContext(), 2, pkg);
                    LaunchStats.commit(UIWrapperProvider.this.getContext());
                    SpM.putBoolean(UIWrapperProvider.this.getContext(), "app_use_time_file", "app_use_first_launch", true);
                    // The stop-animation action is this app's package name plus
                    // .action.stop.animation, and it is sent only while the launch animation
                    // feature is enabled.
                    if (FeatureCheck.isLaunchAnimationEnabled()) {
                        Intent intent = new Intent(UIWrapperProvider.this.getContext().getPackageName() +
                                ".action.stop.animation");
                        UIWrapperProvider.this.getContext().sendBroadcast(intent);
                    }
                    // An active overlay stops at once; otherwise a stop call is still scheduled
                    // 500 ms later.
                    if (LaunchOverlay.getInstance().isActive()) {
                        LaunchOverlay.getInstance().stop();
                    } else {
                        UIWrapperProvider.b(UIWrapperProvider.this).postDelayed(() -> stopService(), 500);
                    }
                    // The flag is cleared before showing, so each pending check shows the loading
                    // dialog at most once. A failure to show is printed and ignored.
                    if (VersionManager.pendingCheck) {
                        VersionManager.pendingCheck = false;
                        try {
                            ProgressDialogHelper.getInstance().show(R.string.dialog_loading);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }

        private void stopService() {
            LaunchOverlay.getInstance().stop();
        }
    };
    public long startTime = 0;

    public static native void a(UIWrapperProvider provider, Object msg);

    public static native Handler b(UIWrapperProvider provider);

    public static native void c(String packageName);

    public static native void i(Context context, String packageName, int uid, JSONArray array);

    public final native void e(Bundle extras);

    public final native void f(Bundle extras);

    public final native void h(Object obj);

    public final native void d(String method, Bundle extras, Bundle result);

    /**
     * The engine hands its messages to the handler; nothing needs setting up before that.
     */
    @Override
    public boolean onCreate() {
        // Returning true tells the system the provider started successfully.
        return true;
    }

    @Override
    public native Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    @Override
    public native Uri insert(Uri uri, ContentValues values);

    @Override
    public native String getType(Uri uri);

    @Override
    public native Bundle call(String method, String arg, Bundle extras);

    public final native Bundle g(String method, Bundle extras);

    @Override
    public native int delete(Uri uri, String selection, String[] selectionArgs);

    @Override
    public native int update(Uri uri, ContentValues values, String selection, String[] selectionArgs);
}

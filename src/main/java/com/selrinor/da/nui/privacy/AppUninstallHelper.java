/*
 * Removes a cloned app and everything tied to it when the user deletes it. clickRemove runs the
 * steps in order: it cancels the app's notification, drops its record and state, reports the
 * removal, asks the launcher to remove its shortcuts, takes it out of the shortcut priority list,
 * removes it through VersionManager, clears its play time and locked-list entry, and may open the
 * system uninstall dialog. Every method reads the shared context field, so setContext must be
 * called on the singleton before any of them. The priority list lives in the "shortcutinfo"
 * preferences as ";"-separated "gameId:priority:flag" entries.
 */
package com.selrinor.da.nui.privacy;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.app.resource.R;
import com.selrinor.diagnostics.AppStateManager;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.diagnostics.VersionManager;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.packagebridge.PMW;
import com.example.bytedancebi.BiReport;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;
import com.galtenor.kxqp.ShortCutActivity;
import com.galtenor.kxqp.ui.InitialData;

import packages.PackageHelper;

import recorder.PkgRecorder;

public class AppUninstallHelper {
    /**
     * Stays null until setContext is called; every method here dereferences it without a check.
     */
    public Context context;
    /**
     * Created lazily by the first getInstance call and then reused, so the context set on it is
     * shared by all callers.
     */
    public static AppUninstallHelper instance;
    private AppUninstallHelper() {
    }

    public static AppUninstallHelper getInstance(){
        if(instance == null){
            instance = new AppUninstallHelper();
        }
        return instance;
    }

    /**
     * A null appInfo returns before anything is touched; otherwise the steps below run in sequence
     * on the same package name and uid.
     */
    public void clickRemove(SkNativeInfoBean2 appInfo) {
        LogUtil.debug(TAG,"clickRemove: " + appInfo);
        if (appInfo == null) {
            return;
        }
        LogUtil.debug(TAG,"clickRemove: pkg = " + appInfo.getAppPackageName() + ", uid = " + appInfo.getUid());
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The game id doubles as the notification id, but only when it is a non-empty all-digit
        // string; for example "12" cancels notification 12, while "" or "g12" cancels nothing.
        if(!TextUtils.isEmpty(appInfo.getGameId()) && TextUtils.isDigitsOnly(appInfo.getGameId())) {
            mNotificationManager.cancel(Integer.parseInt(appInfo.getGameId()));
        }
        VersionManager vm = VersionManager.getInstance();
        // The stored record is dropped before the state is set to 0 for this package and uid pair,
        // so both are keyed the same way.
        PkgRecorder.removeRecord(context, appInfo.getAppPackageName(), appInfo.getUid());
        AppStateManager.getInstance().updateAppState(context, appInfo.getAppPackageName(), 0, appInfo.getUid());
        // A null PackageInfo means the package is not installed on the device; the report then
        // sends install status 0 and target version 0.
        PackageInfo info = PackageHelper.getPackageInfo(context, appInfo.getAppPackageName());
        //数据上报
        BiReport.builder()
                .putKey("da_pkg", appInfo.getAppPackageName())
                .putKey("da_uid", appInfo.getUid())
                .putKey("da_vuid", PMW.getVirtualUid(appInfo.getUid(), appInfo.getAppPackageName()))
                .putKey("da_install_status", info != null ? 1 : 0)
                .putKey("da_target_version", info != null ? info.applicationInfo.targetSdkVersion : 0)
                .putKey("da_launch_status", "删除分身")
                .putKey("da_launch_position", "主界面ICON")
                .putKey("da_app_type", appInfo.getAppInstallType() == 1 ? "独立分身" : "内置分身")
                .apply("da_launch_app");
        //如果是游戏shortcut，也删除对应的快捷方式
        if (GameUtil.hasShortcut(context, appInfo.getAppName())) {
            // The game shortcut is matched by the plain app name.
            removeGameShortcut(appInfo);
        }

        //如果是shortcut方式启动的分身应用，也删除对应的快捷方式
        String tag = appInfo.getCid() != 0?"":context.getResources().getString(R.string.mate);//克隆分身后缀
        // The tag is empty when getCid() is non-zero, and the R.string.mate suffix otherwise. With
        // an empty tag this repeats the plain-name check above, so both checks can fire for the
        // same name.
        if (GameUtil.hasShortcut(context, appInfo.getAppName() + tag)) {
            removeShortcutByName(appInfo.getAppName() + tag);
        }
        //从快捷方式优先级列表中移除卸载的app
        updateShortcutPriority(appInfo.getGameId(), 2);

        // Any game id that is not purely digits becomes -1, which fails the 0..100000 range test.
        int gameId = (!TextUtils.isEmpty(appInfo.getGameId()) && TextUtils.isDigitsOnly(appInfo.getGameId())) ? Integer.parseInt(appInfo.getGameId()) : -1;
        if(gameId <= 100000 && gameId >= 0 && appInfo.getApkPath().contains(VersionManager.getInstance().getPluginPath())){
            vm.removeApp(appInfo.getGameId(), appInfo.getAppPackageName(), appInfo.getUid());
        } else {
            vm.removeApp(appInfo.getGameId(), appInfo.getAppPackageName(), appInfo.getUid());
        }

        // Play time is cleared only when getAdt() is exactly "0".
        if("0".equals(appInfo.getAdt())) {
        	context.getSharedPreferences("playTime",Context.MODE_PRIVATE).edit().remove(appInfo.getAppPackageName()).commit();
        }

        // Any Throwable from the list lookup is swallowed, so this debug line cannot stop the
        // removal.
        try {
            LogUtil.debug(TAG,"clickRemove: size = " + InitialData.getInstance(context).getAppList(-1, appInfo.getUid()).size() +", uid = " + appInfo.getUid());
        } catch (Throwable e) {
        }

        LogUtil.debug(TAG,"clickRemove, appInfo.getFlag()=" + appInfo.getFlag());
        // Opens the uninstall dialog when bit 128 of the flag is set or the download status is 5.
        // For example, flag "130" gives 130 & 128 = 128. getFlag() must be a decimal string; a
        // NumberFormatException here escapes the method and skips the locked-list removal and
        // finish below.
        if (128 == (Integer.parseInt(appInfo.getFlag()) & 128) || appInfo.getDownloadStatus() == 5) {
            try {
                // A null launch intent means the device has no launchable package of that name, so
                // no dialog is shown.
                Intent run = context.getPackageManager().getLaunchIntentForPackage(appInfo.getAppPackageName());
                LogUtil.debug(TAG,"clickRemove, intent=" + run);
                if (run != null) {
                    Uri packageURI = Uri.parse("package:" + appInfo.getAppPackageName());
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                    // NEW_TASK lets the dialog start even when the stored context is not an
                    // Activity.
                    uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(uninstallIntent);
                }
            } catch (Exception e) {}
        }

        // 删除分身后，将该应用从锁定列表中移除
        removeLockedApp(appInfo.getAppPackageName());

        // When the removal started from a ShortCutActivity, that activity is closed once the
        // cleanup is done.
        if (context instanceof ShortCutActivity) {
            ((ShortCutActivity) context).finish();
        }
    }

    /**
     * 从锁定列表中去掉选中的锁定游戏
     * @param pkg
     */
    public final void removeLockedApp(String pkg){
        // The locked list is one comma-separated string. For example, removing "b" from "a,b,c"
        // stores "a,c".
        SharedPreferences sp = context.getSharedPreferences("lock_app",Context.MODE_PRIVATE);
        String lockedList = sp.getString("lock_app_package", "");

        boolean found = false;
        // Splitting "" yields one empty element rather than an empty array, so an empty list falls
        // through to the not-found return below.
        String[] lockedPackages = lockedList.split(",");
        if(lockedPackages == null || lockedPackages.length == 0)
            return;

        // Every occurrence of pkg is blanked, so duplicates are all removed.
        for(int i = 0; i < lockedPackages.length; i++){
            if(lockedPackages[i].equals(pkg)){
                lockedPackages[i] = "";
                found = true;
            }
        }

        if(!found)
            return;

        StringBuffer tempbuf = new StringBuffer();
        for(String lockedPkg:lockedPackages){
            if(lockedPkg != null && lockedPkg.length() > 0){
                tempbuf.append(lockedPkg + ",");
            }
        }
        // Trims the trailing comma. If the removed package was the only entry, an empty string is
        // stored.
        String text = tempbuf.length() == 0 ?tempbuf.toString():tempbuf.substring(0, tempbuf.length()-1);
        sp.edit().putString("lock_app_package",text).commit();
    }

    /**
     * 如果是游戏shortcut，也删除对应的快捷方式
     */
    public final void removeGameShortcut(SkNativeInfoBean2 nativeInfoBean) {
        // Sends the launcher's uninstall-shortcut broadcast for the app name. The embedded launch
        // intent targets ShortCutActivity and carries the game id, apk path, package and flag as
        // extras. Exceptions are swallowed, so a failure leaves the shortcut in place without
        // notice.
        try {
            Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
            String title = nativeInfoBean.getAppName();
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            shortcut.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent intent = new Intent(Intent.ACTION_MAIN);
            // 新建一个Intent
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            intent.putExtra("gameid", nativeInfoBean.getGameId());
            intent.putExtra("savePath", nativeInfoBean.getApkPath());
            intent.putExtra("gamelib", nativeInfoBean.getAppPackageName());
            intent.putExtra("flag",nativeInfoBean.getFlag());
            intent.setClass(context, ShortCutActivity.class);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

            context.sendBroadcast(shortcut);

        } catch (Exception e) {
        }
    }

    /**
     * 删除非游戏的快捷方式
     */
    public final void removeShortcutByName(String title) {
        // Same broadcast as removeGameShortcut, but the embedded intent carries no extras and only
        // the title identifies the shortcut.
        try {
            Log.d("launch","removeShortcut:" + title);

            Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            shortcut.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent intent = new Intent(Intent.ACTION_MAIN);
            // 新建一个Intent
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            intent.setClass(context, ShortCutActivity.class);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            context.sendBroadcast(shortcut);

        } catch (Exception e) {
        }
    }

    /**
     * Must be called before clickRemove or any other method here, because they all use this
     * context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 更新快捷方式优先级列表
     * @param gameId
     * opcode 1 将应用置顶，2 从列表中移除应用，3 清除应用的标记
     */
    public void updateShortcutPriority(String gameId, int opcode) {
        // A null or empty game id leaves the list untouched. Opcodes other than 1, 2 and 3 read
        // preferences but write nothing.
        if (gameId == null || gameId.length() == 0) {
            return;
        }

        String[] updateApps = null;

        SharedPreferences sp = context.getSharedPreferences("shortcutinfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Rebuilds the list with gameId on top. Trace "7:0:1;9:1:0" with gameId "9": pass 1 picks
        // "7" and renumbers it to "7:1:1"; the stale "9" entry is blanked. Slot 0 then becomes
        // "9:0:1", giving "9:0:1;7:1:1".
        if(opcode == 1) {
            //将应用置顶，其余应用按优先级依次后移
            String saveApps = sp.getString("pref_key_shortcut_game_list_priority", null);
            String[] tempApps = new String[1];

            if(saveApps != null && saveApps.length() > 0) {
                String[] apps = saveApps.split(";");
                if (apps != null) {
                    tempApps = new String[apps.length + 1];
                    int index = 1;
                    // Each pass scans the remaining entries in order and keeps the one with the
                    // smallest priority number seen, with the first winning ties. An entry
                    // matching gameId is blanked and ends that pass, so a pass may pick nothing;
                    // running one pass per entry still covers the rest.
                    for(int i = 1; i < (apps.length + 1); i++) {
                        String selectApp = null;
                        // An entry whose priority is 999 or more is never picked, so it is dropped
                        // from the rewritten list, as are entries without exactly three fields.
                        int priority = 999;
                        int s_index = -1;
                        for(int j = 0; j < apps.length; j++) {
                            if(apps[j].length() <= 0) {
                                continue;
                            }
                            String[] fields = apps[j].split(":");
                            if(fields == null || fields.length != 3) {
                                continue;
                            }

                            if(fields[0].equals(gameId)) {  //去重复
                                apps[j] = "";
                                break;
                            }

                            if(Integer.parseInt(fields[1]) < priority) {  //优先级更高
                                priority = Integer.parseInt(fields[1]);
                                // The priority is replaced by the entry's new position, so the
                                // kept entries are renumbered 1, 2, 3 … while their flag is kept.
                                selectApp = fields[0]+":"+index+":"+fields[2];
                                s_index = j;
                            }
                        }

                        if(selectApp != null && selectApp.length() > 0) {
                            tempApps[index++] = selectApp;
                            if(s_index >= 0) {
                                apps[s_index] = "";
                            }
                        }
                    }
                }
            }

            // Slot 0 is reserved for the promoted app, which gets priority 0 and flag 1 whether or
            // not it was listed before.
            tempApps[0] = gameId + ":0:1";

            String upString = "";
            // Joins the non-empty slots with ";". Slots left null by passes that picked nothing
            // are skipped.
            for(int i = 0;  i < tempApps.length; i++) {
                if(tempApps[i] == null || tempApps[i].length() <= 0) {
                    continue;
                }

                if(upString.length() > 0) {
                    upString += ";";
                }

                upString += tempApps[i];
            }

            editor.putString("pref_key_shortcut_game_list_priority", upString);
            LogUtil.debug(TAG,"opcode="+opcode+", updateApps = "+upString);
            editor.commit();

        } else if (opcode == 2) {//卸载操作
            // Same selection as opcode 1, but numbering starts at 0 and no entry is added. Trace
            // "7:0:1;9:1:0;4:2:0" removing "7": pass 1 blanks "7" and picks nothing, pass 2 gives
            // "9:0:0" and pass 3 gives "4:1:0", so "9:0:0;4:1:0" is stored.
            String saveApps = sp.getString("pref_key_shortcut_game_list_priority", null);
            String[] tempApps = new String[1];

            if(saveApps != null && saveApps.length() > 0) {
                String[] apps = saveApps.split(";");
                if (apps != null) {
                    tempApps = new String[apps.length + 1];
                    int index = 0;
                    for(int i = 0; i < apps.length; i++) {
                        String selectApp = null;
                        int priority = 999;
                        int s_index = -1;

                        for(int j = 0; j < apps.length; j++) {
                            if(apps[j].length() <= 0) {
                                continue;
                            }
                            String[] fields = apps[j].split(":");
                            if(fields == null || fields.length != 3) {
                                continue;
                            }

                            if(fields[0].equals(gameId)) {  //移除卸载应用
                                apps[j] = "";
                                break;
                            }

                            if(Integer.parseInt(fields[1]) < priority) {  //优先级更高
                                priority = Integer.parseInt(fields[1]);
                                selectApp = fields[0]+":"+index+":"+fields[2];
                                s_index = j;
                            }
                        }

                        if(selectApp != null && selectApp.length() > 0) {
                            tempApps[index++] = selectApp;
                            if(s_index >= 0) {
                                apps[s_index] = "";
                            }
                        }
                    }
                }
            }

            // With nothing stored, this writes an empty string.
            String upString = "";
            for(int i = 0;  i < tempApps.length; i++) {
                if(tempApps[i] == null || tempApps[i].length() <= 0) {
                    continue;
                }

                if(upString.length() > 0) {
                    upString += ";";
                }

                upString += tempApps[i];
            }

            editor.putString("pref_key_shortcut_game_list_priority", upString);
            LogUtil.debug(TAG,"opcode="+opcode+", updateApps = "+upString);
            editor.commit();

        }else if(opcode == 3) {
            // 将该应用的标记置为0，原标记为1时才保存
            String saveApps = sp.getString("pref_key_shortcut_game_list_priority", null);
            // Set only when gameId's flag was "1". Otherwise nothing is written, so an entry
            // already at "0" causes no commit.
            boolean tflag = false;
            if(saveApps != null && saveApps.length() > 0) {
                String[] apps = saveApps.split(";");
                if (apps != null) {
                    updateApps = new String[apps.length];

                    for(int i = 0; i < apps.length; i++) {
                        if(apps[i].length() <= 0) {continue;}
                        String[] fields = apps[i].split(":");
                        if(fields == null || fields.length != 3) { continue;}

                        if(fields[0].equals(gameId)) {
                            if(fields[2].equals("1")) {//是1, 更新到0
                                tflag = true;
                            }
                            // Keeps id and priority and zeroes the flag, e.g. "9:2:1" becomes
                            // "9:2:0".
                            apps[i] = fields[0]+":"+fields[1]+":"+"0";
                        }

                        // Malformed entries never reach this line, so their slots stay null and
                        // they disappear if the list is rewritten.
                        updateApps[i] = apps[i];
                    }
                }

            }

            if(tflag) {
                String upString = "";
                for(int i = 0; updateApps != null && i < updateApps.length; i++) {
                    if(updateApps[i] == null || updateApps[i].length() <= 0) {
                        continue;
                    }

                    if(upString.length() > 0) {
                        upString += ";";
                    }

                    upString += updateApps[i];
                }

                editor.putString("pref_key_shortcut_game_list_priority", upString);
                editor.commit();
            }

        }
    }

    private static final String TAG = "AppUninstallUtil";
}

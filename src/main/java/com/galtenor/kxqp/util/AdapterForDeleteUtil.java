/*
 * Deletes a cloned app from the launcher list. initDeletApp builds and shows a confirmation
 * dialog. Its confirm button appends the package to the "delepak" preference, reports the press
 * and calls clickRemove. clickRemove cancels the app's notification, removes it through GameSdk,
 * deletes its files, drops it from the bound list and adapter, clears shortcuts, rewrites the
 * shortcut priority and lock lists, and can open the system uninstaller. One shared instance from
 * getInstance keeps the context, adapter and lists between calls, so a setParam overload must run
 * before any other method.
 */
package com.galtenor.kxqp.util;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.galtenor.kxqp.GameSdk;
import com.galtenor.kxqp.GameUtilExt;
import com.galtenor.kxqp.ShortCutActivity;
import com.galtenor.kxqp.VersionManagerExt;
import com.galtenor.kxqp.Versioning;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.sdk.UploadstaticData;
import com.galtenor.kxqp.swipe.res.ResourceLookup;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class AdapterForDeleteUtil {
    private static final String TAG = "GaltenorUtil";
    /**
     * Created on the first getInstance call and reused afterwards, so every field below keeps its
     * value from one caller to the next.
     */
    static AdapterForDeleteUtil adapterForDeleteUtil;
    private Context context;
    private String packageName;
    private Dialog mDialog;
    /**
     * The list the adapter shows. remove() edits this object in place, so the caller's list and
     * adapter see the change.
     */
    private List<GaltenorAppInfo> mAppList;
    /**
     * Entries in this list whose adt is "0" are dropped when their delete is confirmed. Only the
     * four-argument setParam sets it.
     */
    private List<GaltenorAppInfo> advList;
    private BaseAdapter adapter;
    /**
     * Set only by the four-argument setParam. While it is null, the confirm handler fetches and
     * initialises its own statistics object.
     */
    private IStatisticsExt mstatistics;
    private AdapterForDeleteUtil() {

    }

    @SuppressWarnings("unchecked")
    public void setParam(Context context) {
        setParam(context, null);
    }

    @SuppressWarnings("unchecked")
    public void setParam(Context context, BaseAdapter adapter) {
        setParam(context, adapter, null);
    }

    /**
     * Stores the references without copying them. advList and mstatistics are not touched here, so
     * they keep whatever an earlier four-argument call gave this shared instance.
     */
    public void setParam(Context context, BaseAdapter adapter, List<? extends GaltenorAppInfo> list) {
        this.context = context;
        this.adapter = adapter;
        // The unchecked cast changes only the static type and keeps the same list object.
        this.mAppList = (List<GaltenorAppInfo>) list;
        this.packageName = context.getPackageName();
    }
    /**
     * Same as the three-argument form, and it also sets advList and fetches and initialises the
     * statistics object used by the confirm handler.
     */
    public void setParam(Context context, BaseAdapter adapter, List<? extends GaltenorAppInfo> list , List<? extends GaltenorAppInfo> advList) {
        this.context = context;
        this.adapter = adapter;
        this.mAppList = (List<GaltenorAppInfo>) list;
        this.advList=(List<GaltenorAppInfo>) advList;
        mstatistics=StatisticsFactroyExt.getStatistics();
        mstatistics.init(context);
        this.packageName = context.getPackageName();
    }

    public static AdapterForDeleteUtil getInstance() {
        if (adapterForDeleteUtil == null) {
            adapterForDeleteUtil = new AdapterForDeleteUtil();
        }
        return adapterForDeleteUtil;
    }

    /**
     * Shows the delete confirmation for appInfo. The dialog is built only while mDialog is null.
     * When a dialog is still held it is just shown again, and its buttons still act on the appInfo
     * captured when it was built.
     */
    public void initDeletApp(final GaltenorAppInfo appInfo) {

        if (mDialog == null) {
            // From Honeycomb on, the preferences open in multi-process mode so that writes made in
            // other processes are reloaded. Older versions use private mode.
            final SharedPreferences spSetDele = context.getSharedPreferences("deleRomm",Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE
			: Context.MODE_MULTI_PROCESS);
            // The layout, ids, drawable, colour and style are looked up by name at run time. An id
            // of 0 means the resource is absent, and the step that needs it is skipped.
            ViewGroup view = (ViewGroup) ResourceLookup.getLayoutView(context, "ly_deleapp_dialog");

            View imgDeleApp = view.findViewById(context.getResources()
                    .getIdentifier("ll_dialog", "id", context.getPackageName()));
            int bgID = context.getResources().getIdentifier("dr_border_dialog", "drawable",
                    context.getPackageName());
            if (bgID != 0)
                Versioning.setBackgroundDrawable(bgID, imgDeleApp, context.getResources());

            int btSure = ResourceLookup.getViewId(context, "bt_sure");
            if (btSure != 0) {
                view.findViewById(btSure).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // Appends the package to the colon-separated "delepak" list. For
                                // example, a stored "a.b" plus the package "c.d" gives "a.b:c.d".
                                // With nothing stored, the package is written alone.
                                String dele =(spSetDele.getString("delepak", "") == "" ? "" : spSetDele
                                        .getString("delepak", "") + ":");
                                spSetDele.edit().putString("delepak", dele + appInfo.getAppPackageName()).commit();
                                // Drops the cached icon for the deleted package.
                                GameUtilExt.mIconMap.remove(appInfo.getAppPackageName());
                                // Dismissing and clearing mDialog here lets the next initDeletApp
                                // call build a new dialog for whichever app it is given.
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                    mDialog = null;
                                }
                                // Reports the confirm press. The code "1" in this position marks
                                // confirm, while the cancel button sends "2".
                                UploadstaticData.uploadDataForBase(context, "460", appInfo.getAppPackageName(), "app_press_del_confirm", "1", "1", "1", null);
                                // The removal runs before the ad-list bookkeeping, so the early
                                // returns below never skip it.
                                clickRemove(appInfo);
                                // The steps below apply only when an ad list was supplied and the
                                // entry's adt is "0".
                                if (advList==null||appInfo==null)
                                    return;
                                if(appInfo.getAdt()==null)
                                    return;
                                if(appInfo.getAdt().equals("0")){
                                    // Removes only the first ad entry with the same package. It
                                    // removes through the iterator so that iteration can continue
                                    // safely. It then raises the statistics counter stored for
                                    // this game id under index 5 by one, for example from 3 to 4.
                                    Iterator<GaltenorAppInfo> iterator = advList.iterator();
                                    while(iterator.hasNext()){
                                        if(appInfo.getAppPackageName().equals(iterator.next().getAppPackageName())){
                                            iterator.remove();
                                            if(mstatistics!=null){
                                                mstatistics.setOtherIconClickCount(appInfo.getGameId(),5,mstatistics.getOtherIconClickCount(appInfo.getGameId(),5)+1);
                                                break;
                                            }
                                            // Used when no statistics object was set through
                                            // setParam, so the count is still recorded.
                                            IStatisticsExt mstatistics2=StatisticsFactroyExt.getStatistics();
                                            mstatistics2.init(context);
                                            mstatistics2.setOtherIconClickCount(appInfo.getGameId(),5,mstatistics2.getOtherIconClickCount(appInfo.getGameId(),5)+1);
                                            break;
                                        }
                                    }
                                }



                            }
                        });
            }

            // Cancel only reports the press and dismisses, and only while the dialog is showing.
            // Nothing is deleted.
            int btCancel = ResourceLookup.getViewId(context, "bt_cancel");
            if (btCancel != 0) {
                view.findViewById(btCancel).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (mDialog != null && mDialog.isShowing()) {
                                    UploadstaticData.uploadDataForBase(context, "460", appInfo.getAppPackageName(), "app_press_del_confirm", "1", "1", "2", null);
                                    mDialog.dismiss();
                                    mDialog = null;

                                }
                            }
                        });
            }

            // The root view gets the "transparent" colour, and the visible frame comes from the
            // ll_dialog background set above.
            view.setBackgroundColor(context.getResources().getColor(
                    context.getResources().getIdentifier("transparent",
                            "color", context.getPackageName())));

            // When the style is missing the id is 0, and Dialog then falls back to the default
            // dialog theme.
            int theme_customer =context.getResources().getIdentifier( "pay_custom_dialog_theme",
                            "style", context.getPackageName());
            mDialog = new Dialog(context, theme_customer);// 创建自定义样式dialog
            // The dismiss listener compares against this captured dialog. It clears mDialog only
            // if mDialog still refers to this dialog and not to a newer one built after a button
            // handler had already cleared it.
            final Dialog createdDialog = mDialog;
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (mDialog == createdDialog) {
                        mDialog = null;
                    }
                }
            });

            mDialog.setContentView(view);
            Window window = mDialog.getWindow();
            window.setGravity(Gravity.CENTER); //设置窗口出现位置
            // Stretches the window to the full display width and height, taken from the default
            // display.
            WindowManager.LayoutParams lp = window.getAttributes();
            WindowManager manager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            int width = manager.getDefaultDisplay().getWidth();  //设置宽度
            int height = manager.getDefaultDisplay().getHeight();  //设置高度
            lp.width = width;
            lp.height = height;

            window.setAttributes(lp);
        }

        // Shows the dialog only when it is not already visible, so a repeated call on a showing
        // dialog does nothing.
        if (!mDialog.isShowing())
            mDialog.show();

    }
    /**
     * Performs the removal without asking. Steps run in this order: notification, SDK removal,
     * files, bound list, shortcuts, priority list, app-list file, play time, adapter refresh,
     * optional system uninstall, lock list, and closing ShortCutActivity.
     */
    public void clickRemove(GaltenorAppInfo appInfo) {
        // a clone of an app installed on the device has no numeric game id
        boolean hasGameId = !TextUtils.isEmpty(appInfo.getGameId()) && TextUtils.isDigitsOnly(appInfo.getGameId());
        // The game id doubles as the notification id. For example, "1024" cancels notification
        // 1024, and an empty or non-numeric id skips this step.
        if (hasGameId) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(Integer.parseInt(appInfo.getGameId()));
        }
        // Fetched once here and used later for removeFromAppListFile.
        VersionManagerExt instance = VersionManagerExt.getInstance();
        GameSdk.getInstance().removeApp(appInfo.getAppPackageName(), appInfo.getUid());

        // a clone whose app is gone from the device has no apk path
        if (appInfo.getPath() != null && appInfo.getPath().contains(
                VersionManagerExt.getInstance().getRootDirName())) {
            // An apk path under the root directory name gets full cleanup of config, apk, .dload
            // file and plugin folder. Any other entry loses only its gameplugins cache.
            removeGameRes(appInfo);
        } else {
            removeGameCache(appInfo);
        }

        // Drops the entry from the bound list, refreshing the adapter when it was found.
        remove(appInfo.getAppPackageName());


        // Shortcuts are matched by display name. This check runs again after mateStr is built.
        if (GameUtilExt.isAddShortCut(context, appInfo.getAppName())) {
            delShortcut(appInfo);
        }
        // The "mate" suffix applies only when cid is 0 and the string resource exists. For
        // example, the name "Foo" with suffix "X" leads to removing the shortcut "FooX", which is
        // removed by name alone.
        int mate = context.getResources().getIdentifier("mate", "string",
                context.getPackageName());
        final String mateStr = (appInfo.cid == 0 && mate != 0) ? context
                .getResources().getString(mate) : "";
        if (GameUtilExt.isAddShortCut(context, appInfo.getAppName())) {
            delShortcut(appInfo);
        }
        if (GameUtilExt.isAddShortCut(context, appInfo.getAppName() + mateStr)) {
            removeShortcut(appInfo.getAppName() + mateStr);
        }

        // Passes the game id, not the package name, as the key for the remove operation. The entry
        // whose first field equals that id is dropped and the remaining entries are renumbered.
        updateListPriority(appInfo.getGameId(), 2);

        // The value is -1 when the id is empty or not all digits.
        int gameId = hasGameId ? Integer.parseInt(appInfo.getGameId()) : -1;
        if (gameId <= 100000 && gameId >= 0 && appInfo.getPath().contains(
                VersionManagerExt.getInstance().getRootDirName())) {
            instance.removeFromAppListFile(appInfo.getGameId(), appInfo.getAppPackageName());
        } else {
            instance.removeFromAppListFile(appInfo.getGameId(), appInfo.getAppPackageName());
        }
        // The play-time entry, keyed by package, is removed only for entries whose adt is "0".
        if ("0".equals(appInfo.getAdt())) {
            SharedPreferences adpt = context.getSharedPreferences("playTime", Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS
                    : Context.MODE_PRIVATE);
            adpt.edit().remove(appInfo.getAppPackageName()).commit();
        }
        // Refreshes the adapter after the list edits, and again at the end after the lock list
        // changes.
        updateData();

        Log.d(TAG, "showUninstallDialog, appInfo.getFlag()="
                + appInfo.getFlag());
        // The flag is parsed as a decimal integer. Because && binds tighter than ||, the condition
        // is either a non-null flag with bit 0x80 set (for example "130", since 130 & 128 = 128)
        // or a download status of 5.
        if (appInfo.getFlag() != null && (Integer.parseInt(appInfo.getFlag()) & 0x80) == 0x80
                || appInfo.getDownloadStatus() == 5) {
            // Exceptions from the package lookup or the activity start are swallowed, so the
            // lock-list cleanup and finishing below still run.
            try {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(
                        appInfo.getAppPackageName());
                Log.d(TAG, "showUninstallDialog, intent=" + intent);
                // The system uninstaller opens only when the package has a launch intent on the
                // device.
                if (intent != null) {
                    Uri uri = Uri.parse("package:" + appInfo.getAppPackageName());
                    Intent it = new Intent(Intent.ACTION_DELETE, uri);
                    // NEW_TASK is needed because the context may not be an Activity.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
            } catch (Exception e) {
            }
        }
        delAppLock(appInfo.getAppPackageName());
        // When the removal started from the shortcut activity, that activity is closed afterwards.
        if (context instanceof ShortCutActivity) {
            ((ShortCutActivity) context).finish();
        }

        updateData();

    }
    /**
     * Does nothing when setParam got no adapter.
     */
    private void updateData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * For example, host "com.x" and app "com.y" give /data/data/com.x/gameplugins/com.y.
     */
    public void removeGameCache(GaltenorAppInfo appInfo) {
        File out = new File("/data/data/" + context.getPackageName() + "/gameplugins/" + appInfo.getAppPackageName());
        if (out.exists()) {
            deleteAll(out);
        }
    }

    /**
     * Deletes depth-first, because File.delete removes a directory only once it is empty. When
     * listFiles returns null, only the directory itself is tried. The results of delete are not
     * checked.
     */
    public static void deleteAll(File f) {
        if (f.isFile()) {
            f.delete();
        } else {
            File[] fs = f.listFiles();
            if (fs != null) {
                for (File child : fs) {
                    deleteAll(child);
                }
            }
            f.delete();
        }
    }

    /**
     * The storage root is chosen by where the apk lives. A path starting with "/data/" uses
     * /data/data/<root>/game_res/3rd/, and any other path uses <external
     * storage>/.<root>/game_res/3rd/. For example, root "r" and package "p" give config/p.cfg
     * under that folder.
     */
    public void removeGameRes(GaltenorAppInfo appInfo) {
        String sdPath = Environment.getExternalStorageDirectory().toString()
                + "/."
                + VersionManagerExt.getInstance().getRootDirName();
        String dataPath = "/data/data/"
                + VersionManagerExt.getInstance().getRootDirName();
        String path = appInfo.getPath().startsWith("/data/") ? dataPath
                + "/game_res/3rd/" : sdPath + "/game_res/3rd/";
        File cfg = new File(path + "config/" + appInfo.getAppPackageName()
                + ".cfg");
        Log.d(TAG, "removeGameRes cfg path:" + cfg);
        if (cfg.exists()) {
            Log.d(TAG, "removeGameRes cfg exists");
            cfg.delete();
        }
        File apk = new File(appInfo.getPath());
        Log.d(TAG, "removeGameRes apk path:" + apk);
        if (apk.exists()) {
            Log.d(TAG, "removeGameRes apk exists");
            apk.delete();
        }
        // A companion file named like the apk path with ".dload" appended.
        File apkDload = new File(appInfo.getPath() + ".dload");
        if (apkDload.exists()) {
            Log.d(TAG, "removeGameRes apk dload exists");
            apkDload.delete();
        }
        File out = new File("/data/data/" + context.getPackageName() + "/gameplugins/" + appInfo.getAppPackageName());
        Log.d(TAG, "removeGameRes dex path:" + out);
        if (out.exists()) {
            Log.d(TAG, "removeGameRes dex exists");
            deleteAll(out);
        }
    }
    /**
     * Removes the first entry with this package. It returns at once on a null package or a null or
     * empty list, and refreshes the adapter only when something was removed.
     */
    public void remove(String packageName) {
        if(packageName == null || mAppList == null || mAppList.isEmpty()) {
            return;
        }

        GaltenorAppInfo appInfo = null;
        // Tells a real match apart from appInfo merely holding the last element checked. The list
        // is changed only after the scan ends.
        boolean needRemove = false;
        Iterator<GaltenorAppInfo> it = mAppList.iterator();
        while(it.hasNext()) {
            appInfo = it.next();
            if(packageName.equals(appInfo.getAppPackageName())) {
                needRemove = true;
                break;
            }
        }

        if(needRemove) {
            mAppList.remove(appInfo);
            updateData();
        }
    }
    /**
     * Broadcasts the launcher's uninstall-shortcut action with the app name and an intent aimed at
     * ShortCutActivity. That intent carries the game id, save path, package and flag extras. Any
     * exception is ignored.
     */
    private void delShortcut(GaltenorAppInfo appInfo) {
        try {
            Intent shortcut = new Intent(
                    "com.android.launcher.action.UNINSTALL_SHORTCUT");
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appInfo.getAppName());
            shortcut.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            String gameLib = appInfo.getAppPackageName();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            intent.putExtra("gameid", appInfo.getGameId());
            intent.putExtra("savePath", appInfo.getPath());
            intent.putExtra("gamelib", gameLib);
            intent.putExtra("flag", appInfo.getFlag());
            intent.setClass(context, ShortCutActivity.class);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            context.sendBroadcast(shortcut);
        } catch (Exception e) {
        }
    }
    /**
     * Same broadcast with only the given name and a bare ShortCutActivity intent, with no game
     * extras.
     */
    private void removeShortcut(String name) {
        try {
            Log.d("launch", "removeShortcut:" + name);
            Intent shortcut = new Intent( "com.android.launcher.action.UNINSTALL_SHORTCUT");
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            shortcut.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            intent.setClass(context, ShortCutActivity.class);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            context.sendBroadcast(shortcut);
        } catch (Exception e) {
        }
    }
    /**
     * Operation codes for updateListPriority.
     */
    public static final int SHORTCUT_OP_ADD = 1;
    public static final int SHORTCUT_OP_REMOVE = 2;
    public static final int SHORTCUT_OP_UPDATE = 3;

    /**
     * The preference holds entries of the form "name:priority:flag" joined by ';', and entries
     * without exactly three parts are skipped. ADD puts the name first as "name:0:1" and renumbers
     * the rest from 1. REMOVE drops the name and renumbers from 0. UPDATE sets the name's flag to
     * 0 and saves only if it was 1. An empty or null key returns without any change.
     */
    public void updateListPriority(String packageName, int op) {
        boolean priorityChanged = false;

        if(packageName == null || packageName.length() == 0) {
            return;
        }

        Context context = this.context;
        SharedPreferences pref = context.getSharedPreferences("shortcutinfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        switch (op) {
            case SHORTCUT_OP_ADD: {
                String priorityList = pref.getString("pref_key_shortcut_game_list_priority", null);

                String updateApps = "";
                String[] priorityInfoUpdate = null;
                int minPriority = 999;
                int priorityInfoUpdateIndex = -1;

                priorityInfoUpdate = new String[1];

                // Each outer pass picks the remaining entry with the lowest old priority,
                // renumbers it with the next index and blanks it. For example, "a:0:0;b:1:1" plus
                // "c" gives "c:0:1;a:1:0;b:2:1".
                if(priorityList != null && priorityList.length() > 0) {
                    String[] appsArr = priorityList.split(";");

                    if(appsArr != null) {
                        priorityInfoUpdate = new String[appsArr.length + 1];
                        int index = 1;

                        for(int i = 1; i < appsArr.length + 1; i++) {
                            String minPriorityInfo = null;
                            minPriority = 999;
                            priorityInfoUpdateIndex = -1;
                            // When the scan meets the target name, it blanks that entry and ends
                            // the pass, so the name is never copied. Its old entry is replaced by
                            // the one added at index 0.
                            for(int j = 0; j < appsArr.length; j++) {
                                if(appsArr[j].length() > 0) {
                                    String[] tmpArr = appsArr[j].split(":");
                                    if(tmpArr != null && tmpArr.length == 3) {
                                        if(tmpArr[0].equals(packageName)) {
                                            appsArr[j] = "";
                                            break;
                                        } else {
                                            if(Integer.parseInt(tmpArr[1]) < minPriority) {
                                                minPriority = Integer.parseInt(tmpArr[1]);
                                                priorityInfoUpdateIndex = j;
                                                minPriorityInfo = tmpArr[0] + ":" + index + ":" + tmpArr[2];
                                            }
                                        }
                                    }
                                }
                            }

                            if(minPriorityInfo != null && minPriorityInfo.length() > 0) {
                                priorityInfoUpdate[index] = minPriorityInfo;
                                index++;
                                if(priorityInfoUpdateIndex >= 0)
                                    appsArr[priorityInfoUpdateIndex] = "";
                            }
                        }
                    }
                }

                //add new one to first
                priorityInfoUpdate[0] = packageName + ":0:1";

                // Joins the non-empty slots with ';', with no leading or trailing separator.
                for(int i = 0; i < priorityInfoUpdate.length; i++) {
                    if(priorityInfoUpdate[i] != null && priorityInfoUpdate[i].length() > 0) {
                        if(updateApps.length() > 0) {
                            updateApps += ";";
                        }
                        updateApps += priorityInfoUpdate[i];
                    }
                }

                editor.putString("pref_key_shortcut_game_list_priority", updateApps);
                Log.d(TAG, "opcode=" + op + ", updateApps = " + updateApps);

                editor.commit();
                break;
            }

            case SHORTCUT_OP_REMOVE: {
                String priorityList = pref.getString("pref_key_shortcut_game_list_priority", null);

                String updateApps = "";
                String[] priorityInfoUpdate = null;
                int minPriority = 999;
                int priorityInfoUpdateIndex = -1;

                priorityInfoUpdate = new String[1];

                if(priorityList != null && priorityList.length() > 0) {
                    // Same selection as ADD but numbering from 0. For example, "a:0:0;c:1:1;b:2:0"
                    // with "c" removed gives "a:0:0;b:1:0". When the list is empty or absent, an
                    // empty string is saved.
                    String[] appsArr = priorityList.split(";");

                    if(appsArr != null) {
                        priorityInfoUpdate = new String[appsArr.length + 1];
                        int index = 0;

                        for(int i = 0; i < appsArr.length; i++) {
                            String minPriorityInfo = null;
                            minPriority = 999;
                            priorityInfoUpdateIndex = -1;
                            for(int j = 0; j < appsArr.length; j++) {
                                if(appsArr[j].length() > 0) {
                                    String[] tmpArr = appsArr[j].split(":");
                                    if(tmpArr != null && tmpArr.length == 3) {
                                        if(tmpArr[0].equals(packageName)) {
                                            appsArr[j] = "";
                                            break;
                                        } else {
                                            if(Integer.parseInt(tmpArr[1]) < minPriority) {
                                                minPriority = Integer.parseInt(tmpArr[1]);
                                                priorityInfoUpdateIndex = j;
                                                minPriorityInfo = tmpArr[0] + ":" + index + ":" + tmpArr[2];
                                            }
                                        }
                                    }
                                }
                            }

                            if(minPriorityInfo != null && minPriorityInfo.length() > 0) {
                                priorityInfoUpdate[index] = minPriorityInfo;
                                index++;
                                if(priorityInfoUpdateIndex >= 0)
                                    appsArr[priorityInfoUpdateIndex] = "";
                            }
                        }
                    }
                }
                for(int i = 0; i < priorityInfoUpdate.length; i++) {
                    if(priorityInfoUpdate[i] != null && priorityInfoUpdate[i].length() > 0) {
                        if(updateApps.length() > 0) {
                            updateApps += ";";
                        }
                        updateApps += priorityInfoUpdate[i];
                    }
                }

                editor.putString("pref_key_shortcut_game_list_priority", updateApps);
                Log.d(TAG, "opcode=" + op + ", updateApps = " + updateApps);

                editor.commit();
                break;
            }

            case SHORTCUT_OP_UPDATE: {
                String priorityList = pref.getString("pref_key_shortcut_game_list_priority", null);

                String updateApps = "";
                String[] priorityInfoUpdate = null;

                if(priorityList != null && priorityList.length() > 0) {
                    String[] appsArr = priorityList.split(";");

                    if(appsArr != null) {
                        priorityInfoUpdate = new String[appsArr.length];

                        // Copies the entries in their order, changing only the target's flag. For
                        // example, "a:0:1;b:1:1" updated for "a" becomes "a:0:0;b:1:1", while an
                        // "a" already at flag 0 leaves the preference unwritten.
                        for(int i = 0; i < appsArr.length; i++) {
                            if(appsArr[i].length() > 0) {
                                String[] tmpArr = appsArr[i].split(":");
                                if(tmpArr != null && tmpArr.length == 3) {
                                    if(tmpArr[0].equals(packageName)) {
                                        if(tmpArr[2].equals("1")) {
                                            priorityChanged = true;
                                        }
                                        appsArr[i] = tmpArr[0] + ":" + tmpArr[1] + ":" + 0;
                                    }
                                    priorityInfoUpdate[i] = appsArr[i];
                                }
                            }
                        }
                    }
                }

                if(priorityChanged) {
                    for(int i = 0; priorityInfoUpdate != null && i < priorityInfoUpdate.length; i++) {
                        if(priorityInfoUpdate[i] != null && priorityInfoUpdate[i].length() > 0) {
                            if(updateApps.length() > 0) {
                                updateApps += ";";
                            }
                            updateApps += priorityInfoUpdate[i];
                        }
                    }

                    editor.putString("pref_key_shortcut_game_list_priority", updateApps);

                    editor.commit();
                }
                break;
            }

            default:
                break;
        }
    }
    /**
     * "lock_app_package" holds a comma-separated package list. Every entry equal to appName is
     * blanked, and the rest are rejoined. For example, "x,y,z" without "y" becomes "x,z", and "x"
     * alone becomes an empty string.
     */
    private void delAppLock(String appName) {
        SharedPreferences sp = context.getSharedPreferences("lock_app", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE
                : Context.MODE_MULTI_PROCESS);
        String lockInfo = sp.getString("lock_app_package", "");
        String[] info = lockInfo.split(",");
        if (info == null || info.length == 0)
            return;
        boolean isRemove = false;
        for (int i = 0; i < info.length; i++) {
            if (info[i].equals(appName)) {
                info[i] = "";
                isRemove = true;
            }
        }
        // Nothing is written when the name was not in the list.
        if (!isRemove)
            return;
        StringBuffer buffer = new StringBuffer();
        for (String appPackage : info) {
            if ((appPackage != null) && (appPackage.length() > 0)) {
                buffer.append(appPackage + ",");
            }
        }
        String result = "";
        // Trims the trailing comma added by the loop. An empty buffer stays an empty string.
        if (buffer.length() == 0) {
            result = buffer.toString();
        } else {
            result = buffer.substring(0, buffer.length() - 1);
        }
        sp.edit().putString("lock_app_package", result).commit();

    }
}

/*
 * Drives the grid of a shortcut launch screen, where each position is the optional header, an
 * installed app, a recommended entry, an ad entry, or a trailing slot (banner, footer or extra
 * row). addList rebuilds appList by filtering a given list against the apps that VersionManager
 * reports as installed. getCount and getItemViewType split positions into these sections in a
 * fixed order, and getView recycles or inflates a holder for each section and calls the matching
 * bind method, which attaches the click listeners. Clicks end in startApp, which delegates to
 * appStarter, or in prepareAndLaunchApp, which prepares on a worker thread and then posts
 * START_APPEX so the overlay animation ends on the handler's thread. recommendList, isLoading,
 * wakeLock, thirdConfigState and popupWindow are static, so every adapter instance shares them.
 */
package com.selrinor.da.nui.privacy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.app.resource.R;
import com.android.app.util.resource.ResourceUtil;
import com.selrinor.diagnostics.AdConfig;
import com.selrinor.diagnostics.AppInfo;
import com.selrinor.diagnostics.BaseAppInfo;
import com.selrinor.diagnostics.BaseGameUtil;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.diagnostics.PluginContextHelper;
import com.selrinor.diagnostics.SdkHelper;
import com.selrinor.diagnostics.VersionManager;
import com.selrinor.da.nui.app.platforms.ASM;
import com.selrinor.da.nui.util.LogUtil;
import com.torsarix.nui.GameSdkManager;
import com.galtenor.kxqp.Versioning;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.util.ConfigHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 快捷启动页的Adapter，展示应用、推荐图标和广告图标
 */
public class AppShortcutAdapter extends ShortcutBaseAdapter {
    private static final String TAG = "AppShortcutGridAdapter";
    public SharedPreferences lockAppPrefs;//应用锁pref
    public SharedPreferences deleRommPrefs;//删除推荐桌面的app原先的pref
    /**
     * Static, so a click in any instance sets it. It is set on app and recommend clicks and is
     * never reset to false in this class.
     */
    public static boolean isClicked = false;//判断是否点击了图标
    /**
     * Raw list whose elements are cast to the app-info type wherever they are read. addList clears
     * and refills it, and its size is the first section of grid positions after the header.
     */
    public List appList = new ArrayList();
    /**
     * Static and shared by all instances, and it is not assigned in this class. Delete mode
     * removes items from it in place, and it adds to the position count only while showRecommend
     * is true.
     */
    public static List<AppInfo> recommendList;
    /**
     * Filled by addList with installed apps whose cid is 0 or 1 and whose state is not 4, keyed by
     * package name, so that only those packages are admitted to appList.
     */
    public Map<String, AppInfo> packageMap = new HashMap();
    public Context context;
    public ShortcutListener listener;
    public static PopupWindow popupWindow;
    /**
     * Static, so the asset directory check in addList runs at most once per process: -1 means
     * unchecked, 0 means empty or the lookup failed, 1 means at least one entry.
     */
    public static int thirdConfigState = -1;//是否存在第三方配置，-1表示尚未检查
    /**
     * When true, position 0 becomes an empty placeholder (view type 6) and every other section
     * shifts by one. It also shows the front overlay on app icons and stops app long clicks from
     * entering delete mode.
     */
    public boolean hasHeader = false;//是否需要header占位符
    public int columnWidth;
    public boolean showRecommend = true;//是否显示推荐图标
    public boolean hasExtraFooter = false;
    public boolean hasExtraRow = false;
    public boolean hasBanner = false;
    /**
     * When false, getCount leaves out ad entries, getItemViewType never returns 2, and getView
     * gives bindAdItem index -1.
     */
    public boolean hasAdRow = true;//是否加载显示第三方（adv）广告
    public boolean pendingRefresh = false;
    public boolean isDeleteMode = false;//长按后进入删除模式
    /**
     * When true, onAppClick skips handleAppClick for the item whose grid position equals
     * appList.size(); with a header, that position is the last app.
     */
    public boolean isLastItemSkipped = false;
    /**
     * Copied from the selected ad in onAdClick. A value of 5 lets STOP_ROCKET_ANIMATION start the
     * saved intent even when the entry demands a forced update.
     */
    public int downloadStatus = -1;//广告下载状态
    /**
     * Static guard that prepareAndLaunchApp sets before starting its worker and that the worker
     * clears when it finishes, so any launch requested meanwhile is dropped.
     */
    public static boolean isLoading = false;//防止重复启动
    /**
     * Static so that a run of prepareAndLaunchApp can release a lock left by an earlier run before
     * creating its own.
     */
    public static PowerManager.WakeLock wakeLock;

    /**
     * Values of Message.what handled by handler. Only codes that have a case in handleMessage
     * cause any action there.
     */
    private static final int STARTHINT_MODE = 0;
    private static final int NONEED_GO_MARKET = 1;
    private static final int START_APPEX = 3;
    private static final int START_APP_DELAYED = 5;
    private static final int EXCUTE_TICK = 6;
    private static final int LAUNCH_PACKAGE = 8;
    private static final int START_OFFLINEADV_INFO = 20;
    private static final int STOP_ROCKET_ANIMATION = 22;
    private static final int CLOSE_SHORTCUT = 66;

    public final boolean enabledFlag = false;

    /**
     * Ad entries, not assigned in this class. Index positions into this list come from getView
     * after the rotation by the move preference.
     */
    public List<GaltenorAppInfo> adList;//第三方广告列表
    /**
     * Reset to -1 when the ad at index 0 is bound, and increased once for each bound ad whose adt
     * is "1".
     */
    public int lastAdPosition = -1;
    public SharedPreferences offLineClickPrefs;//离线广告的pref

    /**
     * Passed to appStarter just before every startApp call.
     */
    public boolean waitForAd = false;
    /**
     * Built lazily by showDownloadDialog and set back to null by either button. While it exists, a
     * later call only shows it again, with the listeners and text from when it was built.
     */
    public Dialog updateDialog = null;

    /**
     * Launch intent for the package of the last clicked ad. It is null when that package is not
     * installed, and it is consumed by STOP_ROCKET_ANIMATION.
     */
    public Intent intent;
    /**
     * Read only when prepareAndLaunchApp fills arg2 of START_APPEX; it is not assigned in this
     * class.
     */
    public boolean isOffLine = false;
    public AppLaunchOverlay controller;
    public ASM appStarter;
    public String packageName;

    /**
     * Ad entry from the latest onAdClick, read again by STOP_ROCKET_ANIMATION for its
     * forced-update flag.
     */
    public GaltenorAppInfo selectedApp;//用于下载广告
    public int columnCount = 2;

    public AppShortcutAdapter(Context context) {
        this.context = context;
        controller = new AppLaunchOverlay(context, this);
        packageName = this.context.getPackageName();
        this.popupWindow = null;
        String size = DisplayUtil.getScreenSizeText(context);
        // Takes the first comma-separated field of the screen size text. For "1080,1920" this
        // gives 1080, so every cell built in getView is 1080/3 = 360 pixels square. A non-numeric
        // field throws NumberFormatException out of the constructor.
        columnWidth = Integer.parseInt(size.split(",")[0]);

        // init creates a second overlay controller, replacing the one made above, and registers
        // deleteReceiver on context, so each constructed adapter adds one receiver registration.
        init(context);
    }

    /**
     * 主要的handler类
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case STARTHINT_MODE:
                    // Casts context to Activity, so this message throws ClassCastException for any
                    // other kind of Context.
                    if (context != null) {
                        ((Activity) context).finish();
                    }
                    break;
                case NONEED_GO_MARKET:
                    emptyHook();
                    break;
                // Posted by prepareAndLaunchApp. arg1 0 means package info was found and
                // preparation ran, which moves the overlay to stage 1; arg1 1 sets stage -1. arg2
                // 1 additionally broadcasts a recommend refresh. restoreOverlay runs in both
                // cases.
                case START_APPEX:
                    controller.stopGearAnimation();
                    if (msg.arg1 == 0) {
                        controller.setStage(1);
                        if (msg.arg2 == 1) {
                            if (context != null) {
                                // The action is this package name followed by
                                // VersionManager.ACTION_SUFFIX, so only receivers registered for
                                // that composed action get the refresh request.
                                Intent intent = new Intent(AppShortcutAdapter.this.context.getPackageName() + VersionManager.ACTION_SUFFIX);
                                intent.putExtra("type", VersionManager.REFRESH_TYPE);
                                intent.putExtra("refreshRecomm", true);
                                context.sendBroadcast(intent);
                            }
                        }
                    } else {
                        controller.setStage(-1);
                    }
                    controller.restoreOverlay();
                    break;
                case LAUNCH_PACKAGE:
                    try {
                        // Before a deferred launch, any file in the app data directory with the
                        // name that ConfigHelper gives is deleted; any exception from that step is
                        // swallowed so the launch still proceeds.
                        File file = new File(context.getApplicationInfo().dataDir + File.separator + ConfigHelper.getInstance().getFileName());
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                    }
                    String pkg = (String) msg.obj;
                    if (pkg != null && pkg.length() > 0) {
                        // showDialog is false here, so prepareAndLaunchApp does not defer a second
                        // time even if the SDK is still not initialized, and deferred launches
                        // cannot loop.
                        prepareAndLaunchApp(pkg, context, false);
                    }
                    break;
                case STOP_ROCKET_ANIMATION:
                    controller.dismiss();
                    if (intent != null && selectedApp != null) {
                        // Starts the saved launch intent only when the download status is 5 or the
                        // entry does not force an update; otherwise the overlay is only dismissed.
                        if (downloadStatus == 5 || !selectedApp.getForceUpdate()) {
                            context.startActivity(intent);
                        }
                    }
                    break;
                case START_OFFLINEADV_INFO:
                    LogUtil.d(TAG, "开始离线广告");
                    if (adList != null && adList.size() > 0) {
                        for (int i = 0; i < adList.size(); i++) {
                            // Only entries whose adt is exactly "0" are started; empty or null adt
                            // values are skipped before the comparison.
                            if (!TextUtil.isEmpty(adList.get(i).getAdt()))
                                if ("0".equals(adList.get(i).getAdt())) {
                                    startApp(adList.get(i));
                                }
                        }
                    }
                    break;
                case START_APP_DELAYED:
                    // Starts the last entry of appList. An empty list makes get(-1) throw, so this
                    // message expects at least one app.
                    GaltenorAppInfo lastApp = (GaltenorAppInfo) appList.get(appList.size() - 1);
                    if (lastApp != null) {
                        startApp(lastApp);
                    }
                    break;
                case EXCUTE_TICK:
                    // Sent 60 seconds after a launch overlay is shown. Any earlier pending tick is
                    // removed by the sender, so only the latest one fires.
                    controller.setPaused(false);
                    controller.scheduleTick();
                    break;
                case CLOSE_SHORTCUT:
                    controller.stopAndDismiss(context);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 判断该广告名是否已记录在离线广告pref中
     */
    public final boolean isOfflineAd(String appname) {
        // Names are stored as one string joined by ';' under "offLineAdNames". A match has to
        // equal a whole segment, case-sensitively: with "A;B" stored, "B" matches and "b" or "A;B"
        // does not. An absent preference returns false.
        String adNames = offLineClickPrefs.getString("offLineAdNames", null);
        String adName[] = null;
        if (adNames != null) {
            adName = adNames.split(";");
            if (adName != null) {
                for (int i = 0; i < adName.length; i++) {
                    if (appname.equals(adName[i])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 离线广告点击后，保存下pref
     */
    public final void saveOfflineAdName(String appname) {
        // Appends with a ';' separator: "A" plus "B" gives "A;B", while an empty or absent value
        // gives just "B". Duplicates are not checked here, which is why onAdClick calls
        // isOfflineAd first. commit writes synchronously on the calling thread.
        String adNames = offLineClickPrefs.getString("offLineAdNames", null);
        StringBuilder stringBuilder;
        if (adNames != null && !"".equals(adNames)) {
            stringBuilder = new StringBuilder(adNames);
            stringBuilder.append(";" + appname);
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append(appname);
        }
        offLineClickPrefs.edit().putString("offLineAdNames", stringBuilder.toString()).commit();
    }

    /**
     * Only ads whose adt is "0" open the detail editor. It returns true in every case, so the long
     * press is consumed and no click follows it.
     */
    private boolean onAdLongClick(final int index, View v) {
        final GaltenorAppInfo appInfo = adList.get(index);
        if (appInfo != null && appInfo.getAdt() != null) {
            if (appInfo.getAdt().equals("0")) {
                appInfo.getGetime();
                showAppDetail(adList.get(index));
            }
        }
        return true;
    }

    /**
     * The order matters. Clicks are ignored while an ad plays, a click in delete mode only leaves
     * delete mode, and only adt "0" entries go on to be marked as seen, fetch their promo icon,
     * get a launch intent, possibly ask for confirmation, and finally launch.
     */
    private void onAdClick(final int position, final ImageView hintImg, View v) {
        if (AdConfig.isAdPlaying == true) { //如果是在看视频这种时候，就阻止用户操作
            ToastUtil.show(context, R.string.toast_adv_animation, ToastUtil.DEFAULT_DURATION);
            return;
        }

        if (isDeleteMode == true) {
            isDeleteMode = false;
            if (context instanceof DeleteModeCallback) {
                ((DeleteModeCallback) context).setDeleteMode(false);
            }
            notifyDataSetChanged();
            return;
        }
        String flag = adList.get(position).getAdt();
        if (TextUtil.isEmpty(flag) || !"0".equals(flag)) {
            return;
        }
        // Hides the red dot straight away; saving the name below keeps it hidden when bindAdItem
        // runs again.
        hintImg.setVisibility(View.GONE);
        boolean offlineAdv = isOfflineAd(adList.get(position).getAppName());
        if (!offlineAdv) {
            saveOfflineAdName(adList.get(position).getAppName());
        }

        selectedApp = adList.get(position);
        String proic = selectedApp.getProic();
        if (proic != null && proic.length() > 0) {
            // Maps the promo icon reference to a file under external storage /proic by keeping
            // everything from its last '/': "dir/a.png" becomes ".../proic/a.png", and "a.png"
            // gets a '/' added to give the same path.
            String parentdir = Environment.getExternalStorageDirectory().getPath() + "/proic";
            String iconPath;
            if (proic.lastIndexOf("/") >= 0) {
                iconPath = parentdir + proic.substring(proic.lastIndexOf("/"));
            } else {
                iconPath = parentdir + "/" + proic;
            }
            File file = new File(iconPath);
            if (!file.exists()) {
                downloadImageFile(proic, iconPath);
            }
        }

        downloadStatus = selectedApp.getDownloadStatus();
        PackageManager pm = context.getPackageManager();
        // getLaunchIntentForPackage returns null for packages that are not installed, and that
        // null is one of the conditions for the download confirmation below.
        intent = pm.getLaunchIntentForPackage(adList.get(position).getAppPackageName());
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            activeNetInfo.isConnected();
        }

        String filePath = selectedApp.getPath();
        int appflag = 0;
        if (selectedApp.getFlag() != null && selectedApp.getFlag().length() > 0) {
            // An absent or empty flag counts as 0. A non-numeric flag throws NumberFormatException
            // and aborts the click. Bit 0x4 suppresses the download confirmation.
            appflag = Integer.parseInt(selectedApp.getFlag());
        }
        boolean isExists = (new File(filePath)).exists();
        boolean hideDownload = false;
        if ((appflag & 0x4) == 0x4) {
            hideDownload = true;
        }
        // The confirmation appears only when the package has no launch intent, the status is
        // neither 1 nor 5, cid is nonzero, bit 0x4 is clear and the mobile network is connected.
        // In every other case, including Wi-Fi, the click goes on to launch directly.
        if (intent == null && downloadStatus != 1 && downloadStatus != 5 && selectedApp.cid != 0 && !hideDownload) {
            if (mobNetInfo != null && mobNetInfo.isConnected()) {
                showDownloadConfirm(selectedApp);
                return;
            }
        }

        // The launch overlay with its 60-second tick is used only when the file at getPath exists,
        // the status is 1, the play time is not negative and the game type is "1". Both branches
        // end in startApp.
        if (isExists && downloadStatus == 1 && selectedApp.getPlayTime() >= 0 && String.valueOf(1).equals(selectedApp.getGameType())) {
            controller.showAppLaunch(selectedApp, context, v);
            handler.removeMessages(EXCUTE_TICK);
            handler.sendEmptyMessageDelayed(EXCUTE_TICK, 60000);
            startApp(selectedApp);
        } else {
            startApp(selectedApp);
            String defaultApkPath = VersionManager.getInstance().getApkPath(selectedApp.getAppPackageName());
            isExists = (new File(defaultApkPath)).exists();
        }
    }

    public final void showDownloadConfirm(GaltenorAppInfo info) {
        // Type 0 selects the no-Wi-Fi download wording in showDownloadDialog.
        showDownloadDialog(info, 0);
    }

    public final void showDownloadDialog(final GaltenorAppInfo info, final int type) {
        if (updateDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_version, null);
            Versioning.setBackgroundDrawable(R.drawable.dr_border_dialog, view.findViewById(R.id.ll_UpdateVersion), context.getResources());
            ((TextView) view.findViewById(R.id.tv_UpdateVersion_title)).setText(R.string.ad_download);
            TextView content = view.findViewById(R.id.tv_about_updateContent);
            // Type 1 shows the plain download confirmation; every other type value shows the
            // no-Wi-Fi wording.
            content.setText(type == 1 ? R.string.download_confirm : R.string.new_no_wifi_ad_download);
            TextView tv_about_noUpdate = view.findViewById(R.id.btn_about_noUpdate);
            tv_about_noUpdate.setText(R.string.exit_dialog_no);
            tv_about_noUpdate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                        // Cleared so that the next showDownloadDialog call builds a fresh dialog
                        // for the entry passed to it then.
                        updateDialog = null;
                    }
                }
            });

            TextView tv_about_yesUpdate = view.findViewById(R.id.btn_about_yesUpdate);
            tv_about_yesUpdate.setText(R.string.exit_dialog_yes);
            tv_about_yesUpdate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                        updateDialog = null;
                    }
                    // Launches the entry captured when this dialog was built, after the dialog has
                    // been dismissed.
                    startApp(info);
                }
            });

            view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            updateDialog = new Dialog(context, R.style.pay_custom_dialog_theme);
            updateDialog.setContentView(view);

            Window dialogWindow = updateDialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();

            // The window is sized to the full display while the view background is transparent, so
            // the bordered box is centred over a see-through full-screen window.
            lp.width = width;
            lp.height = height;
            dialogWindow.setAttributes(lp);
        }

        // Showing only when not already visible keeps repeated calls from stacking dialogs.
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }

    public void downloadImageFile(final String urlString, final String filename) {
        // Runs on a new thread. It writes to filename + ".dload" and renames to filename only
        // after the stream ends, so the final path never holds a partial file. An existing partial
        // file is resumed with a Range request.
        new Thread(new Runnable() {

            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                int length = 0;
                int downloadedSize = 0;

                String parentdir = Environment.getExternalStorageDirectory().getPath() + "/proic";
                // Full temporary path, for example ".../proic/a.png.dload"; the rename step strips
                // the suffix back off.
                String tempdir = filename + ".dload";

                File file = null;
                RandomAccessFile outputStream = null;
                URL url = null;
                HttpURLConnection connection = null;
                BufferedInputStream inputStream = null;
                try {
                    (new File(parentdir)).mkdirs();
                    file = new File(tempdir);

                    url = new URL(urlString);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(30000);
                    // Asking for identity encoding makes the content length, and so the byte
                    // offsets used for resuming, refer to the raw file rather than a compressed
                    // body.
                    connection.setRequestProperty("Accept-Encoding", "identity");

                    if (file.exists()) {
                        downloadedSize = (int) file.length();
                        connection.setRequestProperty("Range", "bytes=" + downloadedSize + "-");

                        int code = connection.getResponseCode();
                        // Without 206 the file is checked against a fresh full-size request. Equal
                        // size means it was already complete and it is just renamed. A file of any
                        // other size is discarded and the download restarts from zero.
                        if (code != 206) {
                            connection.disconnect();
                            connection = (HttpURLConnection) url.openConnection();
                            connection.setRequestProperty("Accept-Encoding", "identity");

                            // getContentLength returns -1 when the server sends no length, which
                            // never equals a file size, so such a partial file is always
                            // discarded. For example, 4096 bytes on disk against a 4096-byte total
                            // is renamed, while 2048 bytes is deleted.
                            int totalsize = connection.getContentLength();
                            if (downloadedSize == totalsize) {
                                String renameStr = tempdir.substring(0, tempdir.lastIndexOf(".dload"));
                                File renameFile = new File(renameStr);
                                renameFile.delete();
                                file.renameTo(new File(renameStr));
                                connection.disconnect();
                                return;
                            } else {
                                file.delete();
                                downloadedSize = 0;
                            }
                        }
                    }

                    // After a 206 response the content length is only the remaining part, so
                    // adding the bytes already on disk gives the full size: 2048 kept plus 2048
                    // remaining gives 4096. A fresh request adds 0.
                    int totalSize = downloadedSize + connection.getContentLength();

                    inputStream = new BufferedInputStream(connection.getInputStream());
                    outputStream = new RandomAccessFile(file, "rw");
                    // Seeking to the kept length makes new bytes follow the existing prefix. After
                    // a restart the offset is 0, and "rw" mode creates the file again because it
                    // was deleted.
                    outputStream.seek(downloadedSize);
                    int curPersent = 0;
                    while ((length = inputStream.read(buffer)) != -1) {
                        downloadedSize = downloadedSize + length;
                        outputStream.write(buffer, 0, length);
                        // For example, 1024 of 4096 bytes gives 25; the value is kept only in this
                        // local.
                        int persent = (int) (downloadedSize * 100.0f / totalSize);
                        if (persent != curPersent) {
                            curPersent = persent;
                        }
                    }
                    connection.disconnect();
                    inputStream.close();
                    outputStream.close();

                    // Removes the ".dload" suffix found by lastIndexOf to get back the requested
                    // filename, and deletes any file already there before renaming.
                    String renameStr = tempdir.substring(0, tempdir.lastIndexOf(".dload"));
                    File renameFile = new File(renameStr);
                    renameFile.delete();
                    file.renameTo(new File(renameStr));
                } catch (Exception e) {
                    // The .dload file is not deleted on failure, so the next call for the same
                    // filename resumes from the bytes already written.
                    e.printStackTrace();
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Exception ex) {

                    }
                }
            }
        }).start();
    }

    /**
     * 单击应用，显示启动动画后启动应用
     */
    private void onAppClick(GaltenorAppInfo appInfo, int position, View v) {
        // The click time is stored in the "isClickTime" preference before the delete-mode and ad
        // checks, so even clicks that are then ignored update it.
        isClicked = true;
        if (context != null) {
            SharedPreferences.Editor pre = context.getSharedPreferences("isClickTime", Context.MODE_PRIVATE).edit();
            pre.putLong("clickTime", System.currentTimeMillis());
            pre.commit();
        }

        if (isDeleteMode == true) {
            return; //如果检测到是删除模式，就不启动反馈动画
        }
        if (AdConfig.isAdPlaying == true) { //如果是在看视频这种时候，就阻止用户操作
            ToastUtil.show(context, R.string.toast_adv_animation, ToastUtil.DEFAULT_DURATION);
            return;
        }
        // The icon-only overlay and its 60-second tick start whenever checkPlugin does not return
        // true for this package and uid; its last argument is the inverse of hasHeader.
        if (GameSdkManager.getInstance().checkPlugin(appInfo.getAppPackageName(), appInfo.getUid()) != true) {
            controller.showIconOnly(appInfo, v, hasHeader ? false : true);
            handler.removeMessages(EXCUTE_TICK);
            handler.sendEmptyMessageDelayed(EXCUTE_TICK, 60000);
        }

        // position is the grid position, so with a header the apps sit at 1 to appList.size() and
        // the last one matches the skip test. Without a header the apps end at appList.size() - 1,
        // and no app click is ever skipped.
        if (!isLastItemSkipped || position != appList.size()) {
            handleAppClick(appInfo);
        }
    }

    public void handleAppClick(GaltenorAppInfo app) {
        SharedPreferences settings = context.getSharedPreferences("prompt", context.MODE_PRIVATE);
        boolean addShortcut = settings.getBoolean("addShortcut", true);
        int state = app.getDownloadStatus();
        // Integer.parseInt throws on a null, empty or non-numeric flag, so every app reaching this
        // method needs a numeric flag.
        int flag = Integer.parseInt(app.getFlag());
        // The click is silently dropped when bit 0x800 is set, the game type is "1", no shortcut
        // with this app name exists, the "addShortcut" preference is true (its default), and the
        // status is 1.
        if ((flag & 0x800) != 0 && app.getGameType().equals("1") && !GameUtil.hasShortcut(context, app.getAppName()) && addShortcut && state == 1) {
            return;
        }
        boolean isFound = false;
        // The lock list is one comma-separated string of package names. With "a.b,c.d" stored, a
        // click on c.d opens the lock screen with the path and package instead of launching, and
        // the loop stops at the first match.
        String lockApps = lockAppPrefs.getString("lock_app_package", "");
        if (TextUtils.isEmpty(lockApps) == false) {
            String[] packages = lockApps.split(",");
            String packageName = app.getAppPackageName();
            for (String pkg : packages) {
                if (pkg.equals(packageName)) {
                    Intent lockIntent = new Intent("show_lock_app");
                    lockIntent.setPackage(context.getPackageName());
                    Bundle bundle = new Bundle();
                    bundle.putString("path", app.getPath());
                    bundle.putString("packageName", app.getAppPackageName());
                    lockIntent.putExtras(bundle);
                    context.startActivity(lockIntent);
                    isFound = true;
                    break;
                }
            }
        }
        if (!isFound) {
            startApp(app);
        }
    }

    /**
     * Delete mode is entered only when there is no header. It returns true in every case, so the
     * long press is consumed and no click fires after it.
     */
    private boolean onAppLongClick(View v) {
        //判断是否在看视频中
        if (AdConfig.isAdPlaying == true) { //如果是在看视频这种时候，就阻止用户操作
            ToastUtil.show(context, R.string.toast_adv_animation, ToastUtil.DEFAULT_DURATION);
            return true;
        }
        if (!hasHeader) {
            isDeleteMode = true;
            if (context instanceof DeleteModeCallback) {
                ((DeleteModeCallback) context).setDeleteMode(true);
            }
            AppShortcutAdapter.this.notifyDataSetChanged();
            return true;
        }
        return true;
    }

    /**
     * 构造函数中调用，初始化一些数据
     */
    public void init(Context context) {
        this.context = context;
        controller = new AppLaunchOverlay(context, this);

        // The preference files opened here back the lock list, the removed recommend packages and
        // the seen offline ads. They are used by handleAppClick, bindRecommendItem and the
        // offline-ad helpers.
        lockAppPrefs = context.getSharedPreferences("lock_app", Context.MODE_PRIVATE);
        deleRommPrefs = context.getSharedPreferences("deleRomm", Context.MODE_PRIVATE);
        offLineClickPrefs = context.getSharedPreferences("offLineClick", Context.MODE_PRIVATE);
        IntentFilter intentFilter = new IntentFilter();
        // The action is this package name followed by ".action.dele"; deleteReceiver checks the
        // same composed string again.
        intentFilter.addAction(context.getPackageName() + ".action.dele");
        context.registerReceiver(deleteReceiver, intentFilter);
        this.popupWindow = null;
        appStarter = new ASM(context);
    }

    public BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Leaves delete mode for this adapter and its host when the matching broadcast
            // arrives, then rebinds all cells so the badges and shake animations go away.
            if ((AppShortcutAdapter.this.context.getPackageName() + ".action.dele").equals(intent.getAction())) {
                isDeleteMode = false;
                if (AppShortcutAdapter.this.context instanceof DeleteModeCallback) {
                    ((DeleteModeCallback) AppShortcutAdapter.this.context).setDeleteMode(false);
                }
                notifyDataSetChanged();
            }
        }
    };

    /**
     * 根据传入的应用列表和已安装的应用信息重建应用列表
     */
    public void addList(List<GaltenorAppInfo> list) {
        boolean isEmpty = list == null || list.isEmpty();
        // Both collections are cleared before rebuilding, so a null or empty list leaves appList
        // empty while packageMap is still refilled from the installed apps.
        packageMap.clear();
        appList.clear();
        VersionManager manager = VersionManager.getInstance();
        manager.init(context);
        Iterator<AppInfo> iterator = manager.getInstalledApps(false).iterator();
        while (iterator.hasNext()) {
            AppInfo info = iterator.next();
            LogUtil.log(TAG, "addList()" + info.appName + "  CID = " + info.cid);
            int cid = info.cid;
            // Because && binds tighter than ||, an app is skipped when its cid is neither 0 nor 1,
            // or when its state is 4. Only cid 0 or 1 with another state is kept.
            if (cid != 0 && cid != 1 || info.state == 4) {
                continue;
            }
            packageMap.put(info.packageName, info);
        }
        if (!isEmpty) {
            for (GaltenorAppInfo info : list) {
                boolean isAdded = false;
                // An entry is a duplicate only when both its package name and its game type match
                // an entry already added. One package with two game types keeps both entries, and
                // the first of any exact pair wins.
                for (GaltenorAppInfo added : (List<GaltenorAppInfo>) appList) {
                    if (added.getAppPackageName().equals(info.getAppPackageName())
                            && added.getGameType().equals(info.getGameType())) {
                        isAdded = true;
                    }
                }
                // Entries are admitted when their package is installed, per packageMap, or when
                // their appType is -1, which bypasses the installed check.
                if (!isAdded && (packageMap.containsKey(info.getAppPackageName()) || info.appType == -1)) {
                    appList.add(info);
                }
            }
        }
        // Runs once per process because the field is static; an exception during the asset lookup
        // leaves the state at 0.
        if (thirdConfigState < 0) {
            thirdConfigState = 0;
            try {
                if (PluginContextHelper.getPluginContext(context).getAssets().list("extract/3rd/config").length > 0) {
                    thirdConfigState = 1;
                }
            } catch (Exception e) {
            }
        }
        // While an ad plays the rebuilt list is not redrawn; the data has already changed, so the
        // next notifyDataSetChanged from anywhere shows it.
        if (!AdConfig.isAdPlaying) {
            notifyDataSetChanged();
        }
    }

    public final void emptyHook() {
    }

    public void setListener(ShortcutListener listener) {
        this.listener = listener;
    }

    /**
     * 设置是否进入删除模式
     */
    public void setDeleteMode(boolean flag) {
        isDeleteMode = flag;
        // Only redraws this grid; unlike the click handlers, it does not call back into
        // DeleteModeCallback.
        notifyDataSetChanged();
    }

    /**
     * 获取启动动画控制器
     */
    public AppLaunchOverlay getShortcutController() {
        if (controller != null) {
            return controller;
        }
        return null;
    }

    /**
     * appList列表内容去除广告部分，没有广告的纯净app清单
     */
    public List getAppList() {
        // Returns the live list rather than a copy, so changes made by the editor in showAppDetail
        // show up here.
        return appList;
    }

    public void startApp(GaltenorAppInfo appInfo) {
        LogUtil.log(TAG, "startApp: mContext=" + context);
        // Does nothing when context is null; otherwise waitForAd is handed to appStarter before
        // every launch.
        if (context != null) {
            appStarter.setWaitForAd(waitForAd);
            appStarter.startApp(context, appInfo);
        }
    }

    public void showAppDetail(GaltenorAppInfo appInfo) {
        // A new editor is created for each call and given the live app and ad lists along with
        // this adapter.
        ShortcutEditor editor = new ShortcutEditor();
        editor.init(context, this, getAppList(), adList);
        editor.show(appInfo);
    }


    /**
     * A null list counts as 0. recommendList is matched by reference and counts as 0 while
     * showRecommend is false, so another list with the same contents still counts normally.
     */
    public final int countItems(List<?> list) {
        int length = 0;
        if (list != null) {
            length = list.size();
        } else {
            length = 0;
        }
        if (list == recommendList && showRecommend == false) {
            length = 0;
        }
        return length;
    }

    @Override
    public int getCount() {
        // Adds up every section. With a header, 5 apps, 3 shown recommends, 2 ads and no other
        // slots, the count is 1 + 5 + 3 + 2 = 11, matching the position ranges in getItemViewType.
        int length = appList.size();

        if (hasHeader) {
            length++;
        }
        if (hasExtraFooter) {
            length++;
        }
        if (hasExtraRow) {
            length++;
        }
        if (recommendList != null && showRecommend) {
            length += recommendList.size();
        }
        if (hasBanner) {
            length++;
        }

        if (hasAdRow) {
            if (null != adList && adList.size() > 0) {
                length += adList.size();
            }
        }

        return length;
    }

    @Override
    public Object getItem(int position) {
        // Only app positions return an entry. With a header, position 3 returns appList.get(2),
        // while the header and every later section return null.
        if (hasHeader && position == 0) {
            return null;
        }
        if (position < appList.size() + (hasHeader ? 1 : 0)) {
            return appList.get(hasHeader ? position - 1 : position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        int firstPosition = hasHeader ? 1 : 0;
        if (firstPosition != 0) {
            if (position == 0) {
                return 6;//占位
            }
        }
        if (position < appList.size() + firstPosition) {
            return 0;//应用
        }
        if (position < countItems(recommendList) + countItems(appList) + firstPosition) {
            return 1;//推荐
        }
        if (hasAdRow) {
            if (position < countItems(recommendList) + countItems(appList) + countItems(adList) + firstPosition) {
                return 2;//广告
            }
        }
        if (hasBanner) {
            if (position < countItems(recommendList) + countItems(appList) + 1 + countItems(adList) + firstPosition) {
                return 3;
            }
        }
        int bannerCount;
        if (hasBanner) {
            bannerCount = 1;
        } else {
            bannerCount = 0;
        }
        if (hasExtraFooter) {
            if (position < countItems(recommendList) + countItems(appList) + countItems(adList) + bannerCount + 1 + firstPosition) {
                return 4;
            }
        }
        return 5;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        int i1 = getItemViewType(i);
        packageName = context.getPackageName();
        Object obj = null;
        if (i1 != 0) {
            if (i1 != 1) {
                if (i1 != 2) {
                    if (i1 != 3) {
                        if (i1 == 5) {
                            if (view != null && view.getTag() != null && (view.getTag() instanceof PlainItemHolder)) {
                                obj = view;
                            } else {
                                view = LayoutInflater.from(context).inflate(R.layout.app_category_shortcut_activity_adv, null);
                                Versioning.setBackgroundDrawable(R.drawable.dr_leftmenu_item, view, view.getContext());
                                obj = new PlainItemHolder();
                                ((PlainItemHolder) obj).rootLayout = (LinearLayout) view.findViewById(com.kwad.sdk.R.id.root);
                                ((PlainItemHolder) obj).rootLayout.setLayoutParams(new AbsListView.LayoutParams(columnWidth / 3, columnWidth / 3));
                                ((PlainItemHolder) obj).nameView = (TextView) view.findViewById(R.id.item_app_name);
                                ((PlainItemHolder) obj).iconView = (ImageView) view.findViewById(R.id.item_app_icon);
                                view.setTag(obj);
                                obj = view;
                            }
                        } else {
                            // Types 4 and 6 have no layout of their own; the recycled view, or an
                            // empty view when there is none, is returned without binding.
                            obj = view != null ? view : new View(context);
                        }
                    } else {
                        if (view != null && view.getTag() != null && view.getTag() instanceof HintItemHolder) {
                            obj = view;
                        } else {
                            view = LayoutInflater.from(context).inflate(R.layout.app_category_shortcut_activity_adv, null);
                            Versioning.setBackgroundDrawable(R.drawable.dr_leftmenu_item, view, view.getContext());
                            obj = new HintItemHolder();
                            ((HintItemHolder) obj).rootLayout = (LinearLayout) view.findViewById(com.kwad.sdk.R.id.root);
                            ((HintItemHolder) obj).rootLayout.setLayoutParams(new AbsListView.LayoutParams(columnWidth / 3, columnWidth / 3));
                            ((HintItemHolder) obj).nameView = (TextView) view.findViewById(R.id.item_app_name);
                            ((HintItemHolder) obj).iconView = (ImageView) view.findViewById(R.id.item_app_icon);
                            ((HintItemHolder) obj).hintView = (ImageView) view.findViewById(R.id.hint_point);
                            ((HintItemHolder) obj).hintView.setVisibility(View.GONE);
                            view.setTag(obj);
                            obj = view;
                        }
                        bindHintItem((HintItemHolder) ((View) obj).getTag(), (View) obj);
                    }
                } else {
                    // i1 is reused as the ad index and starts at -1. It stays -1 when hasAdRow is
                    // false or adList is empty, and that value is passed on to bindAdItem.
                    i1 = -1;
                    if (hasAdRow) {
                        SharedPreferences sp = AppShortcutAdapter.this.context.getSharedPreferences("spAdinfosList", Context.MODE_MULTI_PROCESS);
                        int move = sp.getInt("move", 0);
                        int adIndex = 0;
                        // First grid position of the ad section. The loop below walks forward from
                        // it, so the index it finds equals i minus this start.
                        adIndex += countItems(recommendList) + countItems(appList) + (hasHeader ? 1 : 0);

                        // For example, with the first ad at position 9, i = 10 gives index 1. A
                        // "move" of 3 with 2 ads then gives (1 + 3) % 2 = 0. The "move" value is
                        // read from a multi-process preference and defaults to 0, meaning no
                        // rotation.
                        if (null != adList && adList.size() > 0) {
                            int catIndex = -1;
                            for (int count = 0; count < countItems(adList); ) {
                                if (catIndex < 0) {
                                    catIndex = adIndex;
                                } else {
                                    catIndex = catIndex + 1;
                                }

                                if (catIndex != i) {
                                    ++count;
                                    continue;
                                } else {
                                    i1 = count;
                                    break;
                                }
                            }
                            // 按"move"偏移轮换广告位置
                            i1 = (i1 + move) % adList.size();
                        }
                    }

                    if (view != null && view.getTag() != null && (view.getTag() instanceof AdvItemHolder)) {
                        obj = view;
                    } else {
                        view = LayoutInflater.from(context).inflate(R.layout.app_category_shortcut_activity_adv, null);
                        Versioning.setBackgroundDrawable(R.drawable.dr_leftmenu_item, view, view.getContext());
                        obj = new AdvItemHolder();
                        ((AdvItemHolder) obj).rootLayout = (LinearLayout) view.findViewById(com.kwad.sdk.R.id.root);
                        ((AdvItemHolder) obj).rootLayout.setLayoutParams(new AbsListView.LayoutParams(columnWidth / 3, columnWidth / 3));
                        ((AdvItemHolder) obj).nameView = (TextView) view.findViewById(R.id.item_app_name);
                        ((AdvItemHolder) obj).iconView = (ImageView) view.findViewById(R.id.item_app_icon);
                        ((AdvItemHolder) obj).hintView = (ImageView) view.findViewById(R.id.hint_point);
                        ((AdvItemHolder) obj).hintView.setVisibility(View.GONE);
                        view.setTag(obj);
                        obj = view;
                    }
                    bindAdItem((AdvItemHolder) ((View) obj).getTag(), i1, (View) obj);
                }
            } else {
                // The recommend index is found in the same way, from the first recommend position
                // (apps plus header). It stays -1 when no recommends are counted.
                i1 = -1;
                int catIndex1 = -1;
                int i2;
                if (countItems(recommendList) > 0) {
                    int catCount = 0;
                    i2 = 0;
                    i2 += countItems(appList) + (hasHeader ? 1 : 0);

                    while (catCount < recommendList.size()) {
                        if (i1 < 0) {
                            i1 = i2;
                        } else {
                            i1 = i1 + 1;
                        }

                        if (i1 != i) {
                            ++catCount;
                            continue;
                        } else {
                            catIndex1 = catCount;
                            break;
                        }
                    }
                }

                if (view != null && view.getTag() != null && (view.getTag() instanceof RecommendHolder)) {
                    obj = view;
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.app_category_shortcut_activity_recomm, null);
                    RecommendHolder holder = new RecommendHolder();
                    holder.rootLayout = (LinearLayout) view.findViewById(com.kwad.sdk.R.id.root);
                    holder.rootLayout.setLayoutParams(new AbsListView.LayoutParams(columnWidth / 3, columnWidth / 3));
                    holder.frontView = view.findViewById(R.id.item_front);
                    holder.frontView.setImageResource(R.drawable.icon_front);
                    holder.frontView.setVisibility(View.GONE);
                    holder.nameView = view.findViewById(R.id.item_app_name);
                    holder.iconView = view.findViewById(R.id.item_app_icon);
                    holder.hintView = view.findViewById(R.id.hint_point);
                    holder.hintView.setVisibility(View.GONE);
                    holder.deleteView = view.findViewById(R.id.delete_item);
                    view.setTag(holder);
                    obj = view;
                }
                bindRecommendItem((RecommendHolder) ((View) obj).getTag(), catIndex1, (View) obj);
            }
        } else {
            // App cells use the recommend layout but its RelativeLayout root. That root gets
            // LinearLayout parameters here, unlike the AbsListView parameters of the other
            // sections.
            if (view != null && view.getTag() != null && (view.getTag() instanceof RecommendRelativeHolder)) {
                RecommendRelativeHolder rRecommHolder = (RecommendRelativeHolder) view.getTag();
            }
            if (view != null && view.getTag() != null && (view.getTag() instanceof RecommendRelativeHolder)) {
                obj = view;
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.app_category_shortcut_activity_recomm, null);
                Versioning.setBackgroundDrawable(R.drawable.dr_leftmenu_item, view, view.getContext());
                RecommendRelativeHolder relativeHolder = new RecommendRelativeHolder();
                relativeHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.root_relative);
                relativeHolder.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(columnWidth / 3, columnWidth / 3));
                relativeHolder.frontView = view.findViewById(R.id.item_front);
                relativeHolder.frontView.setImageResource(R.drawable.icon_front);
                // The front overlay starts hidden only without a header; bindAppItem shows it when
                // there is a header.
                if (!hasHeader) {
                    relativeHolder.frontView.setVisibility(View.GONE);
                }
                relativeHolder.hintView = view.findViewById(R.id.hint_point);
                relativeHolder.hintView.setVisibility(View.GONE);
                relativeHolder.nameView = view.findViewById(R.id.item_app_name);
                relativeHolder.iconView = view.findViewById(R.id.item_app_icon);
                relativeHolder.editView = view.findViewById(R.id.edit_item);
                relativeHolder.deleteView = view.findViewById(R.id.delete_item);
                view.setTag(relativeHolder);
                obj = view;
            }
            bindAppItem((RecommendRelativeHolder) ((View) (obj)).getTag(), i, (View) obj);
        }
        // obj is non-null on every branch, so the leftmenu background is also reapplied to
        // recycled views.
        if (obj != null) {
            Versioning.setBackgroundDrawable(R.drawable.dr_leftmenu_item, (View) obj, ((View) obj).getContext());
        }
        return ((View) obj);
    }

    public final void bindRecommendItem(RecommendHolder holder, final int catIndex, final View v) {
        // The display clamps a too-large index to the last item: with 3 recommends, index 4 shows
        // item 2. The listeners keep the raw catIndex and check it against the list size when they
        // fire.
        int realIndex = catIndex;
        if (catIndex >= recommendList.size()) {
            realIndex = recommendList.size() - 1;
        }
        final String appName = recommendList.get(realIndex).appName;
        final Drawable icon = recommendList.get(realIndex).icon;

        ImageView hintView = holder.hintView;
        final ImageView iconView = holder.iconView;
        final TextView nameView = holder.nameView;
        ImageView frontView = holder.frontView;
        hintView.setImageResource(R.drawable.point_new);
        hintView.setVisibility(View.VISIBLE);
        frontView.setVisibility(View.GONE);
        iconView.setBackgroundDrawable(icon);
        if (appName != null) {
            holder.nameView.setText(appName);
        } else {
            holder.nameView.setText("");
        }

        // Delete mode shows the delete badge and shakes the icon and badge; otherwise both
        // animations are cleared, because a recycled cell would keep shaking.
        if (isDeleteMode) {
            holder.deleteView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_dele));
            holder.deleteView.setVisibility(View.VISIBLE);
            iconView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
            holder.deleteView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
        } else {
            holder.deleteView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_dele));
            holder.deleteView.setVisibility(View.GONE);
            holder.deleteView.clearAnimation();
            iconView.clearAnimation();
        }

        // An index that is no longer in range, after removals, only triggers a rebind. Unlike app
        // long clicks, this one enters delete mode even when there is a header.
        holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (AdConfig.isAdPlaying == true) { //如果是在看视频这种时候，就阻止用户操作
                    ToastUtil.show(context, R.string.toast_adv_animation, ToastUtil.DEFAULT_DURATION);
                    return true;
                }
                if (catIndex >= recommendList.size()) {
                    notifyDataSetChanged();
                    return true;
                }
                isDeleteMode = true;
                if (context instanceof DeleteModeCallback) {
                    ((DeleteModeCallback) context).setDeleteMode(true);
                }
                notifyDataSetChanged();
                return true;
            }
        });

        // The id string is the hashCode of the app name joined with the package name. The entry is
        // marked as downloaded (status 1) with cid 0.
        final GaltenorAppInfo appInfo = (new GaltenorAppInfo(context, recommendList.get(catIndex).packageName, appName, null, "", "", "0", String.valueOf(5), "" + (appName + recommendList.get(catIndex).packageName).hashCode(), 0L));
        appInfo.setDownloadStatus(1);
        appInfo.cid = 0;
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isClicked = true;
                if (context != null) {
                    SharedPreferences.Editor pre = context.getSharedPreferences("isClickTime", Context.MODE_PRIVATE).edit();
                    pre.putLong("clickTime", System.currentTimeMillis());
                    pre.commit();
                }
                if (catIndex >= recommendList.size()) {
                    notifyDataSetChanged();
                    return;
                }

                // In delete mode the package is added to the "delepak" preference, separated by
                // ':' from any earlier value, so "a.b" then "c.d" gives "a.b:c.d". It is then
                // removed from the shared list, which shifts later indices and so needs the
                // rebind.
                if (isDeleteMode) {
                    String strPkg = "";
                    if (deleRommPrefs.getString("delepak", "") != "") {
                        strPkg = deleRommPrefs.getString("delepak", "") + ":";
                    }
                    deleRommPrefs.edit().putString("delepak", strPkg + recommendList.get(catIndex).packageName).commit();
                    recommendList.remove(catIndex);
                    AppShortcutAdapter.this.notifyDataSetChanged();
                } else {
                    if (AdConfig.isAdPlaying == true) {
                        return;
                    }
                    PackageInfo pi = null;
                    try {
                        pi = context.getPackageManager().getPackageInfo(recommendList.get(catIndex).packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The package counts as installed only when PackageManager finds it; a
                    // NameNotFoundException leaves pi null, and the uninstalled toast is shown.
                    boolean flag = pi == null ? false : true;

                    if (flag) {
                        hintView.setVisibility(View.GONE);
                        iconView.setVisibility(View.GONE);
                        controller.runStage(v, catIndex, nameView);
                        // Hides the hint and icon, plays the overlay stage for this cell, then
                        // launches through launchAppDelayed, which waits 2500 ms and tries again
                        // if GameSdkManager is not yet initialized.
                        launchAppDelayed(recommendList.get(catIndex).packageName, context);
                    } else {
                        Toast.makeText(context, R.string.uninstall, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public final void bindHintItem(HintItemHolder holder, final View rootLayout) {
        final ImageView hintImg = holder.hintView;
        holder.rootLayout.setLongClickable(true);
        // The long press is consumed without action so it never enters delete mode from this cell.
        holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        holder.nameView.setText(R.string.try_lucky);
        holder.hintView.setImageResource(R.drawable.point_new);
        holder.hintView.setVisibility(View.VISIBLE);

        rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In delete mode, a click on this cell only leaves delete mode and does not open
                // the activity.
                if (isDeleteMode == true) {
                    isDeleteMode = false;
                    if (context instanceof DeleteModeCallback) {
                        ((DeleteModeCallback) context).setDeleteMode(false);
                    }
                    notifyDataSetChanged();
                    return;
                }
                hintImg.setVisibility(View.GONE);

                Intent intent = new Intent();
                intent.setClassName(context, "com.torsarix.nui.sdk.Try_luckyActivity");
                intent.setPackage(context.getPackageName());
                // FLAG_ACTIVITY_NEW_TASK lets the activity start even when context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    public final void bindAdItem(AdvItemHolder holder, final int position, View rootLayout) {
        // Binding the ad at index 0 resets the counter, so it counts from the start of a pass only
        // when index 0 is bound first.
        if (position == 0) {
            lastAdPosition = -1;
        }
        LogUtil.log(TAG, "needAdv+..." + position);
        if (null != adList && adList.size() > 0) {
            final ImageView iconView = holder.iconView;
            final TextView nameView = holder.nameView;
            final ImageView hintImg = holder.hintView;
            hintImg.setImageResource(R.drawable.point_new);
            hintImg.setVisibility(View.VISIBLE);
            // Names already recorded as seen in the offline preference keep their red dot hidden.
            boolean offlineAdv = isOfflineAd(adList.get(position).getAppName());
            if (offlineAdv) {
                hintImg.setVisibility(View.GONE);
            } else {
                hintImg.setVisibility(View.VISIBLE);
            }

            if (position >= 0 && position < adList.size()) {
                final String appIconPath = adList.get(position).getIconPath();
                final Bitmap appicon = adList.get(position).getAppIcon();
                // The icon is tried in order: the file at the icon path, the entry's own bitmap,
                // the ImageLoader cache, and finally the default icon with an asynchronous load
                // when the path starts with "http", which covers both http and https. A null icon
                // path leaves the recycled image unchanged.
                if (appIconPath != null) {
                    Bitmap bm = AppLaunchOverlay.loadBitmap(appIconPath);
                    if (bm != null) {
                        iconView.setImageBitmap(bm);
                    } else if (appicon != null) {
                        iconView.setImageBitmap(appicon);
                    } else {
                        bm = ImageLoader.getInstance().getBitmap(appIconPath);
                        if (bm != null) {
                            iconView.setImageBitmap(bm);
                        } else {
                            setDefaultIcon(iconView);
                            // Clearing the foreground image lets the default icon set as
                            // background show until the asynchronous load fills the view.
                            iconView.setImageDrawable(null);
                            if (appIconPath.toLowerCase().startsWith("http")) {
                                ImageLoader.getInstance().loadInto(context, appIconPath, iconView, true, false);
                            }
                        }
                    }
                }
                nameView.setText(adList.get(position).getAppName());
                // adt "2" shows the lucky-draw label instead of the app name.
                if ("2".equals(adList.get(position).getAdt())) {
                    nameView.setText(R.string.try_lucky);
                }
                String flag = adList.get(position).getAdt();
                if (!TextUtil.isEmpty(flag)) {
                    if (flag.equals("1")) {
                        lastAdPosition++;
                    }
                }
            }
            holder.rootLayout.setLongClickable(true);
            holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onAdLongClick(position, v);
                }
            });
            // adt "1" entries return before a click listener is set and before the promo icon is
            // prefetched.
            if ("1".equals(adList.get(position).getAdt())) {
                return;
            }
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdClick(position, hintImg, v);
                }
            });
            // Prefetches the promo icon at bind time, using the same /proic path mapping as
            // onAdClick, so that the file usually exists before a click.
            if (null != adList) {
                if (position >= 0 && position < adList.size()) {
                    final String proic = adList.get(position).getProic();
                    if (proic != null && proic.length() > 0) {
                        String parentdir = Environment.getExternalStorageDirectory().getPath() + "/proic";
                        String iconPath;
                        if (proic.lastIndexOf("/") >= 0) {
                            iconPath = parentdir + proic.substring(proic.lastIndexOf("/"));
                        } else {
                            iconPath = parentdir + "/" + proic;
                        }
                        File file = new File(iconPath);
                        if (!file.exists()) {
                            downloadImageFile(proic, iconPath);
                        }
                    }
                }
            }
        }
    }

    /**
     * The default icon is scaled to the "w_app" dimension and rounded with "round_radius". If
     * rounding returns null, the unscaled drawable is used as the background instead.
     */
    public final void setDefaultIcon(ImageView imageView) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.default_icon);
        if (imageView != null) {
            Bitmap bitmap = BaseGameUtil.drawableToBitmap(drawable);
            float size = ResourceUtil.dimToPx(context, "w_app");
            Bitmap scaledBitmap = ResourceUtil.scalBitmap(context, bitmap, size, size);
            int radius = ResourceUtil.dimToPx(context, "round_radius");
            Bitmap roundBitmap = ResourceUtil.drawableToRoundBitmap(scaledBitmap, radius, radius);
            Versioning.setBackground(imageView, roundBitmap != null ? new BitmapDrawable(context.getResources(), roundBitmap) : drawable);
        }
    }

    public final void bindAppItem(RecommendRelativeHolder holder, int position, final View v) {
        // getItem receives the grid position, so this cast entry is non-null only for type-0
        // positions, which is the only place getView calls this method.
        final GaltenorAppInfo app = (GaltenorAppInfo) getItem(position);
        RelativeLayout rootLayout = holder.rootLayout;
        TextView nameView = holder.nameView;
        if (hasHeader) {
            holder.frontView.setVisibility(View.VISIBLE);
        }
        ImageView iconImg = holder.iconView;
        iconImg.setVisibility(View.VISIBLE);
        nameView.setText(app.getAppName());
        // Without its own bitmap the entry uses the default icon. In both cases the bitmap goes
        // through GameUtil.getDisplayIcon together with the package name and uid.
        BitmapDrawable bd = (app.getAppIcon() == null) ? (BitmapDrawable) context.getResources().getDrawable(R.drawable.default_icon) : (new BitmapDrawable(app.getAppIcon()));
        Bitmap bitmap = GameUtil.getDisplayIcon(bd, app.getAppPackageName(), app.getUid());
        Drawable drawable = new BitmapDrawable(bitmap);
        SharedPreferences prefs = context.getSharedPreferences("pkgUpdateInfo", context.MODE_MULTI_PROCESS);
        long now = System.currentTimeMillis();
        boolean isUpdate = prefs.getBoolean(app.getAppPackageName(), false);
        long updateTime = prefs.getLong("updateTime", 0L);
        long diff = Math.abs(now - updateTime);
        // The icon is greyed when the package's update flag is set and "updateTime" is less than
        // 60 seconds from now in either direction. Thirty seconds ago gives grey, and ninety
        // seconds gives the normal icon.
        if (isUpdate && diff < 60000) {
            drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
        iconImg.setBackground(drawable);
        final int appIndex = position;
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAppClick(app, appIndex, v);
            }
        });
        ImageView editImg = holder.editView;
        // The edit position hint is shown only while AdConfig.editHintFlag is 0 and is hidden for
        // any other value.
        if (AdConfig.editHintFlag == 0) {
            editImg.setImageResource(R.drawable.edit_icon_position_hint);
            editImg.setVisibility(View.VISIBLE);
        } else {
            editImg.setVisibility(View.GONE);
        }
        holder.rootLayout.setLongClickable(true);
        holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onAppLongClick(v);
            }
        });
    }


    /**
     * 启动指定包名的app
     */
    public final void launchAppDelayed(String packageName, Context con) {
        // Passes showDialog as true, so the launch is put off by 2500 ms while GameSdkManager is
        // not initialized.
        prepareAndLaunchApp(packageName, con, true);
    }

    public final void prepareAndLaunchApp(final String packageName, final Context context, boolean showDialog) {
        // A pending deferred launch is replaced rather than queued, so only the latest package is
        // launched after the 2500 ms.
        if (showDialog && !GameSdkManager.getInstance().isInitialized()) {
            handler.removeMessages(LAUNCH_PACKAGE);
            Message msg = handler.obtainMessage(LAUNCH_PACKAGE);
            msg.obj = packageName;
            handler.sendMessageDelayed(msg, 2500);
            return;
        }

        // The check and the set both run on the calling thread; the worker clears the flag only
        // once START_APPEX has been posted.
        if (isLoading == true) {
            return;//防止短时间内多次点击而造成耗时操作
        }

        isLoading = true;
        final VersionManager vm = VersionManager.getInstance();
        vm.init(context);
        final long startTime = System.currentTimeMillis();
        new Thread() {
            @Override
            @SuppressLint("InvalidWakeLockTag")
            public void run() {
                boolean result = false;
                try {
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    // Releases any lock left by an earlier run before acquiring a new one, because
                    // the field is static and shared.
                    if (wakeLock != null) {
                        wakeLock.release();
                        wakeLock = null;
                    }
                    // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on during preparation, and
                    // ON_AFTER_RELEASE resets the user-activity timer when the lock is released.
                    wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                            PowerManager.ON_AFTER_RELEASE, "AppShortcutGridAdapter");
                    wakeLock.acquire();
                    BaseAppInfo pgi = vm.getAppInfo(packageName);
                    // When VersionManager has no info for the package, preparation is skipped,
                    // arg1 becomes 1, and the handler sets the overlay stage to -1.
                    boolean thirdApp = (pgi != null);
                    result = thirdApp;
                    if (result == true) {
                        GameUtil.getInstance().prepare(context, packageName);
                        if (GameUtil.getInstance().needsInit(packageName, context)) {
                            GameUtil.getInstance().init(context);
                        }
                        // SDK packages are also set up using the path from the package info.
                        if (VersionManager.isSdkPackage(packageName)) {
                            SdkHelper.getInstance().setupApp(context, pgi.path, packageName);
                        }
                    }
                    if (wakeLock != null) {
                        wakeLock.release();
                        wakeLock = null;
                    }
                    // The launch state is recorded whether or not package info was found.
                    vm.setAppState(packageName, VersionManager.LAUNCH_STATE);
                    handler.removeMessages(START_APPEX);
                    Message msg = handler.obtainMessage(START_APPEX);
                    msg.arg1 = result == true ? 0 : 1;
                    msg.arg2 = (isOffLine == true && GameUtil.shouldRefreshRecommend()) ? 1 : 0;
                    long elapsed = (System.currentTimeMillis() - startTime);
                    // The message is delayed by 1000 ms unless the work already took more than a
                    // second. For example, 300 ms of work is followed by a 1000 ms wait, 1300 ms
                    // in total, while 1500 ms of work posts at once.
                    long delay = (elapsed > 1000 ? 0 : 1000);
                    handler.sendMessageDelayed(msg, delay);
                } catch (Exception exception) {
                    // The failure path also releases the lock and still posts START_APPEX, so the
                    // overlay gets its final stage. arg1 reflects only whether info had been found
                    // before the exception.
                    exception.printStackTrace();
                    if (wakeLock != null) {
                        wakeLock.release();
                        wakeLock = null;
                    }
                    handler.removeMessages(START_APPEX);
                    Message msg = handler.obtainMessage(START_APPEX);
                    msg.arg1 = result == true ? 0 : 1;
                    msg.arg2 = (isOffLine == true && GameUtil.shouldRefreshRecommend()) ? 1 : 0;
                    long elapsed = (System.currentTimeMillis() - startTime);
                    long delay = (elapsed > 1000 ? 0 : 1000);
                    handler.sendMessageDelayed(msg, delay);
                }
                // Reached after either path, so the next launch request is accepted only after
                // START_APPEX has been posted.
                isLoading = false;
            }

        }.start();
    }

    /**
     * Holder for view type 5. Each section has its own holder class because getView decides
     * whether to recycle by instanceof on the view's tag.
     */
    public class PlainItemHolder {
        public LinearLayout rootLayout;
        public ImageView iconView;
        public TextView nameView;
    }

    /**
     * Holder for view type 3, the banner cell bound by bindHintItem.
     */
    public class HintItemHolder {
        public LinearLayout rootLayout;
        public ImageView iconView;
        public ImageView hintView;
        public TextView nameView;
    }

    /**
     * Holder for view type 2, the ad cells bound by bindAdItem.
     */
    public class AdvItemHolder {
        public LinearLayout rootLayout;
        public ImageView iconView;
        public ImageView hintView;
        public TextView nameView;
    }

    /**
     * Holder for view type 1, the recommend cells bound by bindRecommendItem.
     */
    public class RecommendHolder {
        public LinearLayout rootLayout;
        public ImageView deleteView;
        public ImageView iconView;
        public ImageView hintView;
        public TextView nameView;
        public ImageView frontView;
    }

    /**
     * Holder for view type 0, the app cells bound by bindAppItem.
     */
    public class RecommendRelativeHolder {
        public RelativeLayout rootLayout;
        public ImageView iconView;
        public ImageView deleteView;
        public ImageView editView;
        public TextView nameView;
        public ImageView frontView;
        public ImageView hintView;
    }
}

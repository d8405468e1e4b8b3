/*
 * Hosts the plugin-based main screen: on create it attaches the shared PluginLoader, checks the
 * app data folder for extracted plugins and arranges plugin init, tracks first launch in shared
 * preferences, and on later launches migrates old external resource and config folders. All
 * deferred work is posted to one Handler keyed by the MSG_ constants, so the steps run in order on
 * the thread that built the activity. onResume asks for a background plugin load and, from the
 * second resume on, starts the download service at most every 15 minutes. The back key can instead
 * broadcast a delete action once deleteOnExit is set.
 */
package com.torsarix.nui.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.android.ggapsvc.LBService;
import com.selrinor.diagnostics.VersionManager;
import com.torsarix.nui.PluginLoader;
import com.torsarix.nui.launch.image.LaunchImageUtil;
import com.galtenor.dualaid.R;
import com.galtenor.kxqp.AppCacheManager;
import com.galtenor.kxqp.plugin.PluginInitializer;
import com.galtenor.kxqp.swipe.DeviceConfig;
import com.galtenor.kxqp.ui.DeleteOnExitCallback;
import com.galtenor.kxqp.util.CacheFileHelper;
import com.galtenor.kxqp.util.ThreadHelper;

import java.io.File;

public class BaseMainActivity extends FragmentActivity implements DeleteOnExitCallback {

    private SharedPreferences prefs;
    /**
     * Read from preferences in onCreate; true only when the "gameCenterFirstStart" key is still
     * absent or true. It also sets arg1 of MSG_CHECK_FILE, which decides when the download service
     * starts.
     */
    public static boolean firstStart = false;
    /**
     * Static, so a value set through setDeleteOnExit on one instance is seen by every instance and
     * by onKeyDown.
     */
    public static boolean deleteOnExit = false;
    private Context context;
    /**
     * Set in onResume before MSG_LOAD_PLT is posted and cleared once loadPlugins finishes, so
     * repeated resumes queue no second load. The background task also clears it, so it is written
     * from two threads.
     */
    private boolean loadRequested = false;      // 是否已请求加载插件

    /**
     * Stays false until the first onResume ends, so the 15-minute service check skips the first
     * resume after creation.
     */
    private boolean resumed = false;
    private PluginLoader pluginLoader;          //<! 负责插件加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this call comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        pluginLoader = PluginLoader.getInstance();
        // Attached before isLoaded is queried below and in onResume.
        pluginLoader.attach(this);

        DeviceConfig.init(BaseMainActivity.this);

        setContentView(R.layout.activity_main_super_yh);

        try {
            // Any subdirectory under "gameplugins" counts as an extracted plugin; a missing folder
            // or a null listing counts as none.
            File f = new File(context.getApplicationInfo().dataDir + File.separator + "gameplugins");
            // true 已有插件
            boolean hasPlugin = false;
            if (f.exists()) {
                File[] list = f.listFiles();
                if (list != null) {
                    for (File file : list) {
                        if (file.isDirectory()) {
                            hasPlugin = true;
                            break;
                        }
                    }
                }
            }
            // 没有插件，就抽取
            if (!hasPlugin) {
                // If plugins are already loaded, init runs at once. Otherwise MSG_INIT_PLT is
                // delayed 2.5 s, which leaves room for the load that onResume posts after 10 ms.
                if (pluginLoader.isLoaded()) {
                    int ret = PluginInitializer.getInstance().init(0, 1);
                    if (ret < 0) {
                        Log.d("MainActivityYh", "ret = " + ret);
                    }
                } else {
                    Message msg = handler.obtainMessage(MSG_INIT_PLT);
                    handler.sendMessageDelayed(msg, 2500); // 拷贝插件，延迟2.5秒
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From API 11 on, MODE_MULTI_PROCESS makes the preferences reload values written by the
        // app's other processes.
        prefs = getSharedPreferences("extractInfo", (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
        // The default of true makes a missing key mean first launch. That branch then sets both
        // migration flags to false, so a fresh install never runs the old-folder migration.
        firstStart = prefs.getBoolean("gameCenterFirstStart", true);
        if (firstStart) {
            prefs.edit().putBoolean("gameCenterFirstStart", false).commit();
            prefs.edit().putLong("firstStartTime", System.currentTimeMillis()).commit();
            prefs.edit().putBoolean("gameCenterMoveOldDir", false).commit();
            prefs.edit().putBoolean("gameCenterCfg", false).commit();
        } else {
            // Only later launches get here, so installs that had no flag keys still run both
            // migrations below.
            AppCacheManager appCacheManager = AppCacheManager.getInstance();
            appCacheManager.init(this);
            if (appCacheManager.getRpid() <= 0) {
                Log.d("MainActivityYh", "onCreate: not exists rpid");
            }
            // Both default to true, so an install that never wrote these keys runs each migration
            // once.
            boolean moveOldDir = prefs.getBoolean("gameCenterMoveOldDir", true);
            boolean fixCfg = prefs.getBoolean("gameCenterCfg", true);
            VersionManager versionManager = VersionManager.getInstance();
            versionManager.init(this);
            // The flags are cleared only inside this block, so when storage is not ready both
            // migrations are tried again on the next launch.
            if (appCacheManager.isStorageReady(this)) {
                if (moveOldDir) {
                    String gameResFolder = versionManager.getGameResFolderName();
                    String oldResDir = Environment.getExternalStorageDirectory().toString() + "/" + ".dygameres";
                    // The copy runs only when the resource folder name is exactly
                    // "dygameres.apps". The endsWith test is then false, because oldResDir ends with
                    // ".dygameres".
                    if (!gameResFolder.equals("dygameres.apps") || oldResDir.endsWith(gameResFolder)) {

                    } else {
                        // Copies the old folder into the current resource path, then rewrites the
                        // old absolute path prefix in app_list.config and upgrade_list.config to
                        // point at the new location.
                        if (new File(oldResDir).exists()) {
                            appCacheManager.copyDirectory(oldResDir, versionManager.getGameResPath(), false);
                            String configText = versionManager.readFile(versionManager.getGameResPath() + "game_res/3rd/config/app_list.config");
                            if (configText != null) {
                                if (configText.contains(oldResDir + "/")) {
                                    String newString = configText.replaceAll(oldResDir + "/", versionManager.getGameResPath());
                                    versionManager.writeFile(versionManager.getGameResPath() + "game_res/3rd/config/app_list.config", newString);
                                }
                            }
                            configText = versionManager.readFile(versionManager.getGameResPath() + "game_res/3rd/config/upgrade_list.config");
                            if (configText != null) {
                                if (configText.contains(oldResDir + "/")) {
                                    String newString = configText.replaceAll(oldResDir + "/", versionManager.getGameResPath());
                                    versionManager.writeFile(versionManager.getGameResPath() + "game_res/3rd/config/upgrade_list.config", newString);
                                }
                            }

                        }
                    }
                    // Cleared whether or not the old folder existed, so this migration is tried
                    // only once per install.
                    prefs.edit().putBoolean("gameCenterMoveOldDir", false).commit();
                }

                if (fixCfg) {
                    String configRoot = versionManager.getConfigRootPath();
                    String oldAppsDir = Environment.getExternalStorageDirectory().toString() + "/.dygameres.apps";
                    // The copy runs only if configRoot is not inside the old folder, the old
                    // app_list.config exists, and configRoot has none yet. For example, an old
                    // file present and a new one missing leads to the copy; an existing new file
                    // is never overwritten.
                    if (configRoot.startsWith(oldAppsDir) || !(new File(oldAppsDir + "/game_res/3rd/config/app_list.config").exists()) || (new File(configRoot + "game_res/3rd/config/app_list.config")).exists()) {

                    } else {
                        appCacheManager.copyDirectory(oldAppsDir, configRoot, true);
                    }
                    prefs.edit().putBoolean("gameCenterCfg", false).commit();
                }
            }

        }

        Message msg = handler.obtainMessage(MSG_CHECK_FILE);
        // arg1 0 = first launch, 1 = later launch; handleCheckFile uses it to decide when the
        // download service starts.
        msg.arg1 = (firstStart) ? 0 : 1;
        handler.sendMessageDelayed(msg, 1000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Dropping any pending delete first means several intents within one second cause a single
        // deletion.
        handler.removeMessages(MSG_DELETE_CACHE);
        Message msg = handler.obtainMessage(MSG_DELETE_CACHE);
        msg.arg1 = 1;
        handler.sendMessageDelayed(msg, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isPlLoaded = pluginLoader.isLoaded();
        Log.d("MainActivityYh", "onResume: " + isPlLoaded + ", " + loadRequested);
        // Only the first resume while unloaded posts a load; loadRequested blocks further posts
        // until loadPlugins clears it.
        if (!isPlLoaded && !loadRequested) {
            loadRequested = true;
            handler.removeMessages(MSG_LOAD_PLT);
            handler.sendEmptyMessageDelayed(MSG_LOAD_PLT, 10);
        }

        if (resumed) {
            // Defaults to now when the key is missing, which gives an interval of 0 and no service
            // start. Math.abs makes a clock set backwards count as elapsed time as well.
            long queryTime = getSharedPreferences("playTime", Context.MODE_PRIVATE).getLong("querydl_qtime", System.currentTimeMillis());
            long dtQuery = Math.abs(System.currentTimeMillis() - queryTime);
            // 15 * 60 * 1000 = 900000 ms.
            if (dtQuery >= 15 * 60 * 1000L) {//间隔15分钟拉云端任务
                try {
                    Intent intent = new Intent(context.getPackageName() + ".action.downloadcomp");
                    intent.setPackage(context.getPackageName());
                    intent.setComponent(new ComponentName(context.getPackageName(), LBService.class.getName()));
                    startService(intent);
                } catch (Exception e) {

                }
            }
        }

        // Set after the check so the resume that follows onCreate never triggers the service.
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Skips back handling while finishing and swallows any exception the default handling
        // throws.
        if (!isFinishing()) {
            try {
                super.onBackPressed();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Trace: first launch (arg1 0) starts the service at once; if the cache file exists, it is
     * deleted 2 s later without a second start. Later launch (arg1 1) with the file present
     * deletes it after 2 s and then starts the service; with no file, the service starts at once.
     * Every path ends in notifyActivityReady.
     */
    private void handleCheckFile(Message msg) {
        int delayDel = msg.arg1;
        File f = new File(getApplicationInfo().dataDir + File.separator + CacheFileHelper.getInstance().getCacheFileName());
        if (f.exists()) {
            // Replaces any earlier queued request, so only one delayed delete is pending.
            handler.removeMessages(MSG_DELETE_CACHE_AND_DOWNLOAD);
            Message delMsg = handler.obtainMessage(MSG_DELETE_CACHE_AND_DOWNLOAD);
            delMsg.arg1 = delayDel;
            handler.sendMessageDelayed(delMsg, 2000);
        } else {
            f.delete();
            if (delayDel == 1) {
                try {
                    Intent intent = new Intent(context.getPackageName() + ".action.downloadcomp");
                    intent.setPackage(context.getPackageName());
                    intent.setComponent(new ComponentName(context.getPackageName(), LBService.class.getName()));
                    startService(intent);
                } catch (Exception e) {

                }
            }
        }
        if (delayDel == 0) {
            try {

                Intent intent = new Intent(context.getPackageName() + ".action.downloadcomp");
                intent.setPackage(context.getPackageName());
                intent.setComponent(new ComponentName(context.getPackageName(), LBService.class.getName()));
                startService(intent);
            } catch (Exception e) {

            }
        }

        notifyActivityReady();
    }

    private void initPlugin() {
        try {
            // Same init(0, 1) call that onCreate makes directly when plugins are already loaded.
            int ret = PluginInitializer.getInstance().init(0, 1);
            if (ret < 0) {
                Log.d("MainActivityYh", "pg init ret = " + ret);
            }
        } catch (Exception e) {

        }
    }

    private void deleteCacheFile() {
        try {
            File f = new File(getApplicationInfo().dataDir + File.separator + CacheFileHelper.getInstance().getCacheFileName());
            f.delete();
        } catch (Exception e) {

        }
    }

    private void deleteCacheFileAndDownload(Message msg) {
        File f = new File(getApplicationInfo().dataDir + File.separator + CacheFileHelper.getInstance().getCacheFileName());
        f.delete();
        if (msg.arg1 == 1) {
            try {

                Intent intent = new Intent(context.getPackageName() + ".action.downloadcomp");
                intent.setPackage(context.getPackageName());
                intent.setComponent(new ComponentName(context.getPackageName(), LBService.class.getName()));
                startService(intent);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Runs on the handler's thread, but the load itself goes to a background thread, and
     * loadRequested is cleared only after load returns.
     */
    private void loadPlugins() {
        try {
            boolean loaded = pluginLoader.isLoaded();
            Log.d("MainActivityYh", "handleMessage: MSG_LOAD_PLT = " + loaded);
            if (!loaded) {
                ThreadHelper.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("MainActivityYh", "MSG_LOAD_PLT");
                        pluginLoader.load(context);
                        loadRequested = false;
                        Log.d("MainActivityYh", "MSG_LOAD_PLT finish");
                    }
                });
            } else {
                // 已加载 清空标志
                loadRequested = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Cleared on failure so a later onResume can post the load again.
            loadRequested = false;
        }
    }

    /**
     * 通知启动器本Activity已经可以开始启动插件Activity
     */
    private synchronized void notifyActivityReady() {
        LaunchImageUtil.INSTANCE.onActivityReady(this);
    }


    @Override
    public void setDeleteOnExit(boolean deleteOnExit) {
        // Writes the static field, so the flag changes for every instance.
        this.deleteOnExit = deleteOnExit;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // With the flag set, the back key is consumed and a ".action.dele" broadcast is sent
            // instead of the default back handling.
            if (deleteOnExit) {
                sendBroadcast(new Intent(getPackageName() + ".action.dele"));
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private static final int MSG_CHECK_FILE = 1;
    private static final int MSG_INIT_PLT = 2;
    private static final int MSG_DELETE_CACHE_AND_DOWNLOAD = 3;
    private static final int MSG_DELETE_CACHE = 4;
    private static final int MSG_LOAD_PLT = 6;       //<! 加载插件

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so every
     * case below runs there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_FILE:
                    handleCheckFile(msg);
                    break;
                case MSG_INIT_PLT:
                    initPlugin();
                    break;
                case MSG_DELETE_CACHE_AND_DOWNLOAD:
                    deleteCacheFileAndDownload(msg);
                    break;
                case MSG_DELETE_CACHE:
                    deleteCacheFile();
                    break;
                case MSG_LOAD_PLT: {
                    loadPlugins();
                    break;
                }
            }

        }
    };
}

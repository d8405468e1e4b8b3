package com.selrinor.diagnostics;

import android.content.Context;
import android.text.TextUtils;

import com.galtenor.kxqp.GameSdk;
import com.selrinor.da.nui.util.LogUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Adds clones to the engine and answers about them.
 */
public class AppManager {
    private static final String TAG = "AppManager";
    private static final AppManager INSTANCE = new AppManager();

    private volatile boolean busy;
    private boolean clearData;
    private boolean onlyIcon;
    private final Set<String> onlyIconLibs = new HashSet<>();
    /** Plugin process name -> whether it is running. */
    private final Map<String, Boolean> pluginStatus = new ConcurrentHashMap<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void setClearData(boolean clearData) {
        this.clearData = clearData;
    }

    /** An install is under way. */
    public boolean isBusy() {
        return busy;
    }

    public boolean isAppRunning(Context context, String pkg, int uid) {
        return GameSdk.getInstance().isRunning(pkg, uid);
    }

    public Map<String, Boolean> getPluginStatus() {
        return pluginStatus;
    }

    /** Forgets the plugins of pkg, or all of them when pkg is null. */
    public void removePlugins(String pkg, String process) {
        if (pkg == null) {
            pluginStatus.clear();
        } else {
            pluginStatus.keySet().removeIf(key -> key.startsWith(pkg));
        }
    }

    public void setOnlyIcon(boolean onlyIcon) {
        this.onlyIcon = onlyIcon;
    }

    public void addOnlyIconLib(String lib) {
        onlyIconLibs.add(lib);
    }

    /**
     * Installs the clone into virtual user uid, from apkPath when given, else from the installed
     * app pkg. Returns whether the engine took it.
     */
    public boolean installApp(Context context, String apkPath, String pkg, int uid, boolean withPlugin, boolean ignoreLimit) {
        busy = true;
        try {
            GameSdk sdk = GameSdk.getInstance();
            sdk.initPt(context);
            int result = sdk.installApp(!TextUtils.isEmpty(apkPath) ? apkPath : pkg, uid);
            LogUtil.debug(TAG, "installApp: " + pkg + ", " + uid + ", " + apkPath + " -> " + result);
            return result == 0;
        } finally {
            busy = false;
        }
    }

    /**
     * Adds the app at path (an apk file or a package name) as a clone.
     */
    public static class AddBuilder {
        private String path;
        private int uid;
        private boolean shortcut;
        private boolean visible;
        private boolean silent;

        public AddBuilder path(String path) {
            this.path = path;
            return this;
        }

        public AddBuilder uid(int uid) {
            this.uid = uid;
            return this;
        }

        public AddBuilder shortcut(boolean shortcut) {
            this.shortcut = shortcut;
            return this;
        }

        public AddBuilder visible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public AddBuilder silent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public boolean start(Context context) {
            LogUtil.debug(TAG, "add: " + path + ", uid = " + uid + ", shortcut = " + shortcut + ", visible = " + visible + ", silent = " + silent);
            return getInstance().installApp(context, path, path, uid, false, false);
        }
    }
}

// Stand-in for the app-cloning engine host (GameSdk), which no registry serves and which is not
// in the sources: it keeps the clones' virtual users and their packages in memory and starts a
// clone by the real app's launch intent. No sandbox, no second copy of the app.
package com.galtenor.kxqp;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameSdk {
    private static final GameSdk INSTANCE = new GameSdk();

    /** Virtual user id -> packages installed in that user. */
    private final Map<Integer, Set<String>> users = new LinkedHashMap<>();
    /** "pkg:uid" of the clones started and not stopped. */
    private final Set<String> running = new HashSet<>();
    private Context context;

    public static GameSdk getInstance() {
        return INSTANCE;
    }

    public static boolean isPtInited() {
        return true;
    }

    public void initPt(Context context) {
        this.context = context.getApplicationContext();
    }

    public int getMaxUser() {
        return 100;
    }

    /**
     * Installs into virtual user uid. pathOrPkg is an apk path (the package is read from it) or
     * a package name of an installed app. Returns 0 when done, -1 when no package was found.
     */
    public synchronized int installApp(String pathOrPkg, int uid) {
        String pkg = resolvePackage(pathOrPkg);
        if (pkg == null) {
            return -1;
        }
        Set<String> pkgs = users.get(uid);
        if (pkgs == null) {
            pkgs = new java.util.LinkedHashSet<>();
            users.put(uid, pkgs);
        }
        pkgs.add(pkg);
        return 0;
    }

    public synchronized boolean isInstalled(String pkg, int uid) {
        Set<String> pkgs = users.get(uid);
        return pkgs != null && pkgs.contains(pkg);
    }

    /** The virtual users that hold pkg. */
    public synchronized List<Integer> getUsers(String pkg) {
        List<Integer> result = new ArrayList<>();
        for (Map.Entry<Integer, Set<String>> e : users.entrySet()) {
            if (e.getValue().contains(pkg)) {
                result.add(e.getKey());
            }
        }
        return result;
    }

    public synchronized List<String> getPackages(int uid) {
        Set<String> pkgs = users.get(uid);
        return pkgs == null ? new ArrayList<>() : new ArrayList<>(pkgs);
    }

    /** Removes the package from every virtual user. */
    public synchronized void removeApp(String pkg) {
        for (Set<String> pkgs : users.values()) {
            pkgs.remove(pkg);
        }
        running.removeIf(key -> key.startsWith(pkg + ":"));
    }

    public synchronized void removeApp(String pkg, int uid) {
        Set<String> pkgs = users.get(uid);
        if (pkgs != null) {
            pkgs.remove(pkg);
        }
        running.remove(pkg + ":" + uid);
    }

    /**
     * Starts the clone of pkg in user uid: the real app's launch intent, in a new task. Returns
     * false when the clone is not installed or the app has no launch intent.
     */
    public boolean startApp(Context context, String pkg, int uid) {
        if (!isInstalled(pkg, uid)) {
            return false;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch == null) {
            return false;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
        synchronized (this) {
            running.add(pkg + ":" + uid);
        }
        return true;
    }

    public synchronized boolean isRunning(String pkg) {
        for (String key : running) {
            if (key.startsWith(pkg + ":")) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isRunning(String pkg, int uid) {
        return running.contains(pkg + ":" + uid);
    }

    /** The virtual users 0 .. the highest one that holds a clone (ids are consecutive). */
    public synchronized List<Integer> getAllUsers() {
        int max = -1;
        for (Map.Entry<Integer, Set<String>> e : users.entrySet()) {
            if (!e.getValue().isEmpty()) {
                max = Math.max(max, e.getKey());
            }
        }
        List<Integer> result = new ArrayList<>();
        for (int uid = 0; uid <= max; uid++) {
            result.add(uid);
        }
        return result;
    }

    /**
     * The activities of the clones in user uid that match intent (the real apps' activities);
     * resolvePackageName names the clone's package, as the engine reports it.
     */
    public List<ResolveInfo> queryIntentActivities(Context context, int uid, Intent intent) {
        List<ResolveInfo> result = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo != null && isInstalled(info.activityInfo.packageName, uid)) {
                info.resolvePackageName = info.activityInfo.packageName;
                result.add(info);
            }
        }
        return result;
    }

    public String loadLabel(int uid, ResolveInfo info) {
        CharSequence label = context != null ? info.loadLabel(context.getPackageManager()) : null;
        return label != null ? label.toString() : info.activityInfo.packageName;
    }

    public Drawable loadIcon(int uid, ResolveInfo info) {
        return context != null ? info.loadIcon(context.getPackageManager()) : null;
    }

    /**
     * Starts the activity of intent inside the clone of user uid (the real app's activity).
     * Returns 0 when started, -1 when that clone is not there.
     */
    public int startActivity(int uid, Intent intent) {
        String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        if (context == null || pkg == null || !isInstalled(pkg, uid)) {
            return -1;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        synchronized (this) {
            running.add(pkg + ":" + uid);
        }
        return 0;
    }

    /**
     * The running clones of user uid with their memory: each entry a map with "pkg" and "pss"
     * (KB). A clone runs as the real app, so its pss is that of the app's process (0 when no
     * such process is seen).
     */
    public SparseArray<HashMap<String, Object>> getRunningAppMemoryInfos(int uid) {
        SparseArray<HashMap<String, Object>> result = new SparseArray<>();
        List<String> pkgs = new ArrayList<>();
        synchronized (this) {
            for (String key : running) {
                int split = key.lastIndexOf(':');
                if (Integer.parseInt(key.substring(split + 1)) == uid) {
                    pkgs.add(key.substring(0, split));
                }
            }
        }
        for (int i = 0; i < pkgs.size(); i++) {
            HashMap<String, Object> info = new HashMap<>();
            info.put("pkg", pkgs.get(i));
            info.put("pss", processPss(pkgs.get(i)));
            result.put(i, info);
        }
        return result;
    }

    private long processPss(String pkg) {
        if (context == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (pkg.equals(p.processName)) {
                    Debug.MemoryInfo[] info = am.getProcessMemoryInfo(new int[]{p.pid});
                    return info != null && info.length > 0 ? info[0].getTotalPss() : 0;
                }
            }
        }
        return 0;
    }

    /** Stops the clone of pkg in user uid. */
    public synchronized void forceStopPackage(int uid, String pkg) {
        running.remove(pkg + ":" + uid);
    }

    /** Delivers intent as a broadcast to the clones of the given packages (the real apps). */
    public void forwardBroadcast(Intent intent, List<String> pkgs) {
        if (context == null || pkgs == null) {
            return;
        }
        for (String pkg : pkgs) {
            Intent copy = new Intent(intent);
            copy.setPackage(pkg);
            context.sendBroadcast(copy);
        }
    }

    /**
     * Warms the clone's process before its first start; the stand-in runs no process of its
     * own, so there is nothing to warm.
     */
    public void preStartApp(Context context, String apkPath, String pkg, int uid) {
    }

    public void preStartApp(Context context, String apkPath, String pkg) {
        preStartApp(context, apkPath, pkg, 0);
    }

    /**
     * Prepares the engine's cache of the apk for user uid: made when the apk at path is there
     * and readable (the stand-in copies nothing).
     */
    public boolean makeAppCache(String path, int uid) {
        return path != null && new java.io.File(path).canRead();
    }

    /** Clears every virtual user (tests start from an empty engine). */
    public synchronized void reset() {
        users.clear();
        running.clear();
    }

    private String resolvePackage(String pathOrPkg) {
        if (pathOrPkg == null || pathOrPkg.isEmpty()) {
            return null;
        }
        // an apk file, or the engine's saved copy of one ("<dir>/<pkg>.jar", VersionManagerExt.getApkSavePath)
        if (context != null && (pathOrPkg.endsWith(".apk") || pathOrPkg.endsWith(".jar"))) {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(pathOrPkg, 0);
            if (info != null) {
                return info.packageName;
            }
            // an apk the archive reader cannot parse: the installed app with that apk, or the app
            // the saved copy is named after ("<dir>/<pkg>.apk")
            for (android.content.pm.ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
                if (pathOrPkg.equals(app.sourceDir)) {
                    return app.packageName;
                }
            }
            String name = new java.io.File(pathOrPkg).getName();
            pathOrPkg = name.substring(0, name.length() - 4);
        }
        if (context != null) {
            try {
                context.getPackageManager().getPackageInfo(pathOrPkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return pathOrPkg;
    }
}

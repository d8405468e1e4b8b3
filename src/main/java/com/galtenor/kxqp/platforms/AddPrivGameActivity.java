/*
 * Lists the installed apps that can still be added and adds the one the user taps. loadApps runs a
 * background thread that either reads the cache list config (scanning for new packages first) or
 * queries PackageManager. It builds fresh loadedApps and loadedRecommendedApps lists, which the
 * handler adopts on the main thread as allApps and recommendedApps. The adapter shows recommended
 * rows first, then the main list with letter headers. The search box re-filters allApps on every
 * keystroke. A tap runs an add thread that installs the apk or updates the stored config, then
 * finishes with the package as the result. createContentView registers the receiver and onResume
 * posts MSG_LOAD_APPS, which starts each load.
 */
package com.galtenor.kxqp.platforms;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.torsarix.nui.PlatformManager;
import com.torsarix.nui.cache.app.store.AppCacheStore;
import com.torsarix.nui.yhsuper.utils.AppListNotifier;
import com.torsarix.nui.yhsuper.utils.CacheHelper;
import com.torsarix.nui.yhsuper.utils.LoadingDialog;
import com.torsarix.nui.yhsuper.utils.SpUtils;
import com.torsarix.nui.yhsuper.utils.ToastUtils;
import com.torsarix.nui.yhsuper.ui.activity.BaseActivity;
import com.galtenor.dualaid.R;
import com.selrinor.diagnostics.VersionManager;
import com.galtenor.kxqp.AppCacheManager;
import com.galtenor.kxqp.AppItemComparator;
import com.galtenor.kxqp.PinyinHelper;
import com.galtenor.kxqp.AppItem;
import com.galtenor.kxqp.info.ConfigInfo;
import com.galtenor.kxqp.swipe.AppScanner;
import com.galtenor.kxqp.swipe.AppCacheInfo;
import com.galtenor.kxqp.swipe.DeviceConfig;
import com.galtenor.kxqp.swipe.CacheListComparator;
import com.galtenor.kxqp.util.AbiUtils;
import com.selrinor.diagnostics.BaseGameUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipFile;

/**
 * Acts as the TextWatcher for the search input and as the click listener for the toolbar and
 * search-bar buttons. Both go through onTextChanged and onClick below.
 */
public class AddPrivGameActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Both fill paths read this array. A package containing any entry goes to the recommended
     * section, and an exact match is kept out of the cache-built main list. With the empty array
     * declared here, the candidate loops run zero times and matchesCandidate returns false.
     */
    public static String[] candidatePackages = {};
    public static final String[] socialAppPackages = new String[]{
            "com.tencent.mm",
            "com.tencent.mobileqq",
            "com.tencent.mobileqqi",
            "com.tencent.qqlite",
            "com.immomo.momo",
            "com.sina.weibo",
            "com.alibaba.android.babylon",
            "com.duowan.mobile",
            "com.facebook.katana",
            "com.whatsapp",
            "com.twitter.android",
            "com.supercell.clashofclans",
            "com.supercell.clashroyale",
            "com.hcg.cok.gp",
            "com.facebook.orca",
            "com.facebook.lite",
            "com.snapchat.android",
            "com.instagram.android",
            "com.skype.rover",
            "com.skype.raider",
            "co.vine.android",
            "jp.gree.android.app",
            "com.tumblr",
            "com.viber.voip",
            "jp.naver.line.android",
            "org.telegram.messenger",
            "com.kakao.talk",
            "com.facebook.groups"
    };
    /**
     * Keyed by AppItem.getDescriptionKey(). getView shows the value under each recommended row,
     * and a missing key leaves the description text null.
     */
    public static final Map<String, String> appDescriptions = new HashMap<>();

    /**
     * isBlockedPackage rejects these names on an exact match, before the black_list preference is
     * consulted.
     */
    public static final String[] systemPackages = new String[]{
            "com.google.android.gms",
            "com.google.android.play.games",
            "com.android.vending",
            "com.qihoo360.mobilesafe"
    };
    /**
     * Main-list items that the adapter shows and filterApps searches. On MSG_SEARCH_DONE the
     * handler replaces the reference with the load thread's list instead of copying it.
     */
    private List<AppItem> allApps = new ArrayList<AppItem>();
    /**
     * Packages already added, as returned by VersionManager.getAppList(false), plus this app's own
     * package mapped to null. updatePackageMap rebuilds it at the start of each fill, and both
     * fill paths use it to skip entries that are already present and still valid.
     */
    private Map<String, AppItem> installedAppMap = new HashMap<String, AppItem>();
    /**
     * Label, icon path and version for each package, read by queryAndFillApps. loadCacheMap fills
     * it only once while it is non-empty, so it is loaded at most once until onDestroy clears it.
     */
    private Map<String, AppCacheInfo> cacheInfoMap = new HashMap<String, AppCacheInfo>();
    // loadedApps and loadedRecommendedApps are the load thread's own lists, new for each load.
    // allApps and recommendedApps, which the adapter and the filter read, take them over on the
    // main thread (MSG_SEARCH_DONE, and a copy of the recommended list with MSG_UPDATE_LIST while
    // the load runs).
    private List<AppItem> recommendedApps = new ArrayList<AppItem>(), loadedApps = new ArrayList<>(),
            loadedRecommendedApps = new ArrayList<>();
    private AppListAdapter adapter = new AppListAdapter();
    /**
     * The receiver acts on the init-finish broadcast only while this is true. It clears the flag,
     * so only the first such broadcast schedules the dialog hide.
     */
    private boolean waitingForInit = false;
    /**
     * When true, MSG_SEARCH_DONE keeps the current lists. fillFromCache sets it for its whole run.
     * MSG_HIDE_DIALOG_DELAY also sets it, which makes a running queryAndFillApps stop early if the
     * flag was false when that fill started.
     */
    private boolean isSearching = false;
    /**
     * The fill loops break when this is set, and each fill resets it to false before returning.
     */
    private boolean isCancelled = false;

    /**
     * True until the first load finishes. The load thread then re-initialises VersionManager and
     * reads the version level once.
     */
    private boolean needsInit = true;
    /**
     * Static and read from DeviceConfig on every creation. Mode 0, or an index other than -1,
     * makes a tap remove the package from AppShortcutGridAdapter.recommNum.
     */
    private static int shortcutMode = 1;
    private static int shortcutIndex = -1;
    private int versionLevel = -1;
    private PinyinHelper pinyinHelper;
    private AppItemComparator nameComparator;
    /**
     * Static, so it spans activity instances. While a load thread runs, loadApps only dismisses
     * the dialog. The thread clears the flag after posting MSG_SEARCH_DONE.
     */
    private static boolean isLoading = false;
    private View noApkLayout;
    private TextView noApkText;
    private ListView appListView;
    /**
     * Set from MSG_UPDATE_LIST's arg1 and reset to 0 on MSG_SEARCH_DONE. The scroll listener shows
     * its loading toast only while this is above 0.
     */
    private int currentCount = 0;
    private long lastClickTime;
    /**
     * Static and shared by every add thread. Each add releases any lock still held before
     * acquiring its own.
     */
    private static PowerManager.WakeLock wakeLock = null;
    /**
     * Set for the duration of scanInstalledApps. A load that starts while it is true skips the
     * cache-list path and uses loadCacheMap instead.
     */
    private static boolean isScanning = false;

    /**
     * Interval in milliseconds between checks of whether the game process is still alive (10
     * seconds).
     */
    private static final int WAIT_TIME = 10000;
    /**
     * Pause in milliseconds before the adding dialog is hidden.
     */
    private static final int DELAY_TIME = 500;
    /**
     * Whether cache_list.config existed when the current load started. It selects the fill path.
     * In queryAndFillApps it also decides whether icons are loaded from PackageManager and whether
     * items without an icon are dropped.
     */
    private boolean hasCacheConfig;
    VersionManager versionManager;
    /**
     * Packages that handle SMS viewing, SENDTO, wireless settings or dialing. Both fill paths
     * populate it and then leave those packages out of the main list.
     */
    private Map<String, Boolean> messagingPackages = new HashMap<String, Boolean>();
    private PackageManager packageManager;

    private long startTime;

    /**
     * Initialisation order matters here. rootView must be inflated before findViews, and findViews
     * must run before setupScrollListener, because the listener is attached to appListView. The
     * list layout stays hidden until the first MSG_SEARCH_DONE or MSG_UPDATE_LIST shows it. The
     * receiver registered here is unregistered in onDestroy.
     */
    @Override
    protected View createContentView() {
        startTime = System.currentTimeMillis();
        needsInit = true;
        isCancelled = false;
        shortcutMode = DeviceConfig.getShortcutMode(mContext);
        shortcutIndex = DeviceConfig.getShortcutIndex(mContext);
        pinyinHelper = PinyinHelper.getInstance();
        nameComparator = new AppItemComparator();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_priv_spac_all_app, null, false);

        findViews();
        setupScrollListener();
        if (listLayout != null) {
            listLayout.setVisibility(View.GONE);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galtenor.kxqp.action.init.finish");
        filter.addAction("com.galtenor.kxqp.action.update.cacheap");
        // The receiver handles init-finish, which schedules the dialog hide, and cache updates,
        // which post an immediate reload.
        mContext.registerReceiver(initReceiver, filter);
        // Initialised once here. The handler clears it each time it publishes a list to the
        // adapter.
        CacheHelper.init(mContext);
        return rootView;
    }

    /**
     * Wires the search bar and toolbar views. imm stays null until the search button is tapped,
     * which limits what the cancel button does before then.
     */
    @Override
    protected void initViews() {
        searchLayout = rootView.findViewById(R.id.rl_search_after);
        searchLayout.setOnClickListener(this);
        searchInput = rootView.findViewById(R.id.et_input);
        searchInput.setOnClickListener(this);
        searchInput.addTextChangedListener(this);
        clearInputButton = rootView.findViewById(R.id.iv_remove_input);
        clearInputButton.setOnClickListener(this);
        cancelButton = rootView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        TextView titleText = rootView.findViewById(R.id.tv_toolbar);
        titleText.setText("我的应用");
        ImageView backButton = rootView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        ImageView searchButton = rootView.findViewById(R.id.iv_searchApp);
        searchButton.setOnClickListener(this);
        backSearchButton = rootView.findViewById(R.id.iv_back_search_after);
        backSearchButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Caches a row's subviews in the convertView tag. headerLayout carries the alphabetic letter
     * header, and header2Layout carries the section title with its count.
     */
    class ViewHolder {
        View headerLayout;
        View header2Layout;
        View itemLayout;
        TextView headerText;
        TextView header2Text;
        ImageView icon;
        TextView nameText;
        TextView descText;
        View divider;
    }


    /*搜索功能*/
    private EditText searchInput;
    private ImageView clearInputButton;
    private TextView cancelButton;
    private RelativeLayout searchLayout;
    private ImageView backSearchButton;
    private View rootView;
    private View listLayout;
    /**
     * Obtained only when the search button is tapped. Cancel and back-from-search clear the text
     * and hide the keyboard only once this is set.
     */
    private InputMethodManager imm;

    /**
     * Called on the main thread for every text change. A null query returns without touching the
     * adapter. An empty query shows all of allApps. Otherwise the filtered subset is sorted by
     * nameComparator and passed to adapter.setItems. Recommended rows are unaffected because the
     * adapter reads recommendedApps directly.
     */
    private void filterApps(String str) {
        List<AppItem> filteredList = new ArrayList<>();
        if (str == null) {
            return;
        }
        // The filter works on a copy of allApps, which only the main thread changes.
        List<AppItem> localList = new ArrayList<>();
        localList.addAll(allApps);

        //筛选
        if (TextUtils.isEmpty(str)) { //输入内容为空时显示全部
            filteredList = localList;
        } else {
            filteredList.clear();
            // Letters-only input is compared by pinyin. A match is either the whole pinyin name
            // containing the query, or the pinyin name starting with the query's pinyin, ignoring
            // case. For example, for pinyin name "ABC", the queries "ab" and "b" both match.
            if (str.matches("[a-zA-Z]+")) {
                Log.d("PrivSpacAllAppActivity", "您输入的属于字符类型");
                for (AppItem appItem : localList) {
                    String name = pinyinHelper.toPinyin(appItem.getDisplayName());
                    if (name.toUpperCase().indexOf(str.toUpperCase()) != -1 || name.toUpperCase().startsWith(pinyinHelper.toPinyin(str).toUpperCase())) {
                        filteredList.add(appItem);
                        Log.d("1111000===", "name:_" + name);
                        Log.d("1111000===", "gameName:_" + appItem.appName);
                    }
                }
            } else {
                // Input containing any non-letter, such as digits or Han characters, is matched as
                // a plain case-sensitive substring of the display name.
                for (AppItem appItem : localList) {
                    if (appItem.getDisplayName().contains(str)) {
                        filteredList.add(appItem);
                    }
                }
            }
        }
        Collections.sort(filteredList, nameComparator);
        adapter.setItems(filteredList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:/*返回首页*/
                finish();
                break;
            case R.id.iv_back_search_after:
            case R.id.tv_cancel://返回点击事件
                // Before the search button has been tapped, imm is null, so this step is skipped
                // and only the search layout is hidden.
                if (searchInput != null && imm != null) {
                    searchInput.setText("");
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0); //隐藏键盘
                }
                if (searchLayout != null) {
                    searchLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.iv_remove_input: //清空键点击事件
                if (searchInput != null) {
                    searchInput.setText("");
                }
                break;

            case R.id.iv_searchApp:
                // Opens the search bar, focuses the input and toggles the soft keyboard. The input
                // manager is cached for the cancel path.
                searchLayout.setVisibility(View.VISIBLE);
                searchInput.requestFocus();
                imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;

            default:
                break;
        }

    }

    /**
     * Re-filters the list on every change. The handler's re-set of the search text after a reload
     * also lands here, so an active query is re-applied to newly loaded data.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        filterApps(charSequence.toString());
        if (!TextUtils.isEmpty(charSequence.toString())) {
            clearInputButton.setVisibility(View.VISIBLE);
        } else {
            clearInputButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        //nothing todo
    }

    @Override
    public void afterTextChanged(Editable editable) {
        //nothing todo
    }

    @Override
    public void onResume() {
        // Removing any pending MSG_LOAD_APPS first collapses repeated resumes into a single load
        // request.
        super.onResume();
        handler.removeMessages(MSG_LOAD_APPS);
        handler.sendEmptyMessageDelayed(MSG_LOAD_APPS, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private static final int MSG_LOAD_APPS = 0; //开始检索可用游戏
    private static final int MSG_RE_SEARCH_APPS_DEALY = 3; //等待游戏进程结束后，关闭添加对话框
    private static final int MSG_HIDE_DIALOG_DELAY = 1; //等待游戏安装完毕，关闭添加对话框
    private static final int MSG_SEARCH_DONE = 2; //检索完毕
    /**
     * arg1 > 0 carries a partial recommended list in obj, posted by fillFromCache. arg1 0 tells
     * the handler to clear both lists, posted when queryAndFillApps stops early.
     */
    private static final int MSG_UPDATE_LIST = 4; //增量更新List
    private static final int MSG_UPDATE_TOAST = 5; //显示Toast
    private static final int MSG_NOTIFY_ADD_GAME = 6; //广播已添加应用并关闭页面

    /**
     * 开始检索可用游戏
     */
    private void loadApps() {
        if (isLoading) {
            dismissAddingDialog();
            return;
        }
        isLoading = true;
        if (versionManager == null) {
            versionManager = VersionManager.getInstance();
            versionManager.init(mContext);
        }

        //获取手机上的所有应用
        loadThread = new Thread() {
            @Override
            public void run() {
                String cacheListPath = versionManager.getConfigRoot() + "game_res/3rd/config/cache_list.config";
                File file = new File(cacheListPath);
                hasCacheConfig = file.exists();
                // The cache-list path reads the config, then scans for installed packages it
                // lacks. The scan appends to the config file but not to cachedAppList, so newly
                // found apps appear only after the next loadCacheList.
                if (hasCacheConfig && !isScanning) {
                    loadCacheList();
                    scanInstalledApps();
                } else {
                    loadCacheMap(); //load all app icon and apk path if there has no cachelist.config.
                }
                // Builds the new loadedApps and loadedRecommendedApps from whichever source was
                // loaded above.
                updatePackageMap(); //update all installed packagenames
                // MSG_SEARCH_DONE is posted before isLoading is cleared. A MSG_LOAD_APPS handled
                // in between still returns early at the isLoading check. It carries this load's
                // lists, which the load thread no longer changes.
                handler.obtainMessage(MSG_SEARCH_DONE, new Object[]{loadedApps, loadedRecommendedApps}).sendToTarget(); //update ui
                isLoading = false;
                if (needsInit) {
                    versionManager = VersionManager.getInstance();
                    versionManager.init(mContext);
                    versionLevel = versionManager.getVersionLevel();
                    needsInit = false;
                }
            }
        };
        loadThread.start();
    }

    /**
     * Scans installed apps that are missing from cachedAppIndex. It skips filtered system packages
     * and apps without a launcher. For each remaining app it saves the icon as a PNG and collects
     * a cache entry. The entries are written in a single saveCacheList call. isScanning stays true
     * for the whole scan so that a concurrent load does not start a second one.
     */
    private void scanInstalledApps() {
        isScanning = true;
        AppScanner.beginScan(mContext);

        PackageManager pm = mContext.getPackageManager();

        //获取手机上的所有应用
        List<ApplicationInfo> installedApps = null;
        try {
            installedApps = AppScanner.getInstalledApplications(mContext);
        } catch (Exception e) {
        }
        // A failed or null listing gives length 0, so the loop is skipped and nothing is saved.
        int length = installedApps != null ? installedApps.size() : 0;
        ArrayList<AppCacheInfo> list = null;
        for (int i = 0; i < length; i++) {

            try {
                ApplicationInfo appInfo = (installedApps != null && installedApps.size() > 0) ? installedApps.get(i) : null;
                // When cachedAppIndex is null, every package is treated as not yet cached.
                if (cachedAppIndex != null && cachedAppIndex.containsKey(appInfo.packageName)) { //already cached.
                    continue;

                } else {
                    // A package is skipped here only when it is both on AppScanner's filter and
                    // flagged as a system app. Filtered user apps pass through.
                    if (AppScanner.isFilteredPackage(appInfo.packageName)) {
                        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) { //system apps
                            continue;
                        }
                    }
                    if (pm.getLaunchIntentForPackage(appInfo.packageName) == null) { //abandoned apps that has no launcher.
                        continue;
                    }
                    PackageInfo packageInfo = pm.getPackageInfo(appInfo.packageName, 0);
                    String packageName = packageInfo.packageName;
                    String pkgVersion = packageInfo.versionName;
                    int versionCode = packageInfo.versionCode;
                    String name = appInfo.loadLabel(pm).toString();
                    Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
                    // One icon file per package, named after the package under the icon root.
                    String iconPath = versionManager.getIconRoot() + "game_res/3rd/icon/" + packageName + ".png";
                    // Each app has its own try block, so an exception from one package skips only
                    // that package.
                    BitmapDrawable bDrawable = BaseGameUtil.drawableToBitmapDrawable(icon, mContext);
                    if (bDrawable != null && name != null) { //save app info to cache file.
                        AppCacheManager.saveBitmap(bDrawable.getBitmap(), iconPath);
                        if (list == null) {
                            list = new ArrayList<AppCacheInfo>();
                        }
                        AppCacheInfo cacheInfo = new AppCacheInfo(packageName, name, versionCode, pkgVersion, iconPath, appInfo.flags);
                        list.add(cacheInfo);
                    }

                }
            } catch (Exception ex) {
            }
        }
        // The file is written only when at least one new entry was built. Its content is the
        // concatenation of each entry's toCacheString output.
        if (list != null && list.size() > 0) {

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(AppCacheInfo.toCacheString(list.get(i)));
            }
            Log.v("PrivSpacAllAppActivity", sb.toString() + "---");
            versionManager.saveCacheList(sb.toString());
        }
        AppScanner.endScan();
        isScanning = false;
    }

    /**
     * 第一次刷新通知到了之后就不再接收通知
     */
    private BroadcastReceiver initReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (waitingForInit && intent.getAction().equals("com.galtenor.kxqp.action.init.finish")) {
                    waitingForInit = false;
                    String packageName = intent.getStringExtra("pkg");
                    handler.removeMessages(MSG_RE_SEARCH_APPS_DEALY);
                    handler.removeMessages(MSG_HIDE_DIALOG_DELAY);
                    handler.sendEmptyMessageDelayed(MSG_HIDE_DIALOG_DELAY, DELAY_TIME);
                } else if (intent.getAction().equals("com.galtenor.kxqp.action.update.cacheap")) {
                    handler.removeMessages(MSG_LOAD_APPS);
                    handler.sendEmptyMessageDelayed(MSG_LOAD_APPS, 0);
                }
            }
        }
    };

    /**
     * Removing all handler callbacks ensures that a MSG_SEARCH_DONE or MSG_UPDATE_LIST already
     * posted by a thread does not touch views after destroy. The cleared maps and lists also make
     * the next loadCacheMap reload from the store.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(initReceiver);
        if (allApps != null) {
            allApps.clear();
        }
        if (installedAppMap != null) {
            installedAppMap.clear();
        }
        if (cacheInfoMap != null) {
            cacheInfoMap.clear();
        }
        if (recommendedApps != null) {
            recommendedApps.clear();
        }
        if (cachedAppList != null) {
            cachedAppList.clear();
        }
        if (cachedAppIndex != null) {
            cachedAppIndex.clear();
        }
        handler.removeCallbacksAndMessages(null);
        if (loadThread != null) {
            loadThread.interrupt();
            loadThread = null;
        }
        if (addThread != null) {
            addThread.interrupt();
            addThread = null;
        }
    }

    /**
     * Synchronized so that two fills cannot interleave on the shared maps. New list objects are
     * created on each call, so lists already handed to the main thread are never refilled. The own
     * package is mapped to null, which makes both paths skip it. The cache path is taken only when
     * the config existed and the cache list and its index are both non-empty.
     */
    private synchronized void updatePackageMap() {
        loadedApps = new ArrayList<>();
        loadedRecommendedApps = new ArrayList<>();
        installedAppMap.clear();
        VersionManager vm = VersionManager.getInstance();
        vm.init(mContext);
        List<AppItem> thirdAllApps = vm.getAppList(false);
        installedAppMap.put(mContext.getPackageName(), null);
        for (AppItem curInfo : thirdAllApps) {
            installedAppMap.put(curInfo.packageName, curInfo);
        }
        if (hasCacheConfig && (cachedAppIndex != null && cachedAppList != null && cachedAppIndex.size() > 0 && cachedAppList.size() > 0)) {
            fillFromCache();
        } else {
            queryAndFillApps();
        }
    }

    /**
     * Returns true when the package name contains any candidate string. Callers use a true result
     * to route the item to the recommended section.
     */
    private boolean isExcludedPackage(String str) {
        return matchesCandidate(str, false);
    }

    /**
     * With exact set, only equality counts. Otherwise containment also counts. For example, with
     * candidate "a.b", the name "a.b.c" matches only when exact is false. A null name returns
     * false.
     */
    private boolean matchesCandidate(String str, boolean exact) {
        if (str == null) {
            return false;
        }
        int i = 0;
        while (i < candidatePackages.length) {
            if ((!exact && str.contains(candidatePackages[i])) || str.equals(candidatePackages[i])) {
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * True when one of the intent queries found the package, or when its name ends in ".stk",
     * ".stk1" or ".stk2". Null or empty returns false.
     */
    private boolean isMessagingPackage(String str) {
        if (str == null || str.length() == 0)
            return false;
        return messagingPackages.get(str) != null || str.endsWith(".stk") || str.endsWith(".stk1") || str.endsWith(".stk2");
    }

    /**
     * A null name counts as blocked. After the exact systemPackages check, the black_list
     * preference is split on ';' and any non-empty piece contained in the name blocks it. For
     * example, "x;;y" yields "x", "" and "y", and the empty piece is skipped. MODE_MULTI_PROCESS
     * on API 11 and later makes the preferences re-read values written by other processes.
     */
    private boolean isBlockedPackage(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < systemPackages.length; i++) {
            if (str.equals(systemPackages[i])) {
                return true;
            }
        }
        int version = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? MODE_PRIVATE : MODE_MULTI_PROCESS;
        SharedPreferences sharePreferences = mContext.getSharedPreferences("appsConfig", version);
        String black_list = sharePreferences.getString("black_list", null);
        Log.v("PrivSpacAllAppActivity", "black_list:" + black_list);
        if (black_list != null) {
            String[] blacklist = black_list.split(";");
            if (blacklist != null) {
                for (int i = 0; i < blacklist.length; i++) {
                    if ((blacklist[i].length() > 0) && str.contains(blacklist[i])) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Everything is allowed when the whitelist is off or when the app_list preference is missing.
     * Otherwise the name must contain at least one non-empty ';'-separated entry. The preferences
     * are read again on every call, once for each package checked.
     */
    private boolean isAllowedPackage(String str) {
        if (str == null || str.length() == 0)
            return false;
        boolean withWhitelist = ConfigInfo.isWhitelistEnabled(mContext);
        if (!withWhitelist) {
            return true;
        }
        int version = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? MODE_PRIVATE : MODE_MULTI_PROCESS;
        SharedPreferences sharePreferences = mContext.getSharedPreferences("appsConfig", version);
        String app_list = sharePreferences.getString("app_list", null);
        if (app_list == null) {
            return true;
        }
        String[] applist = app_list.split(";");
        if (applist != null) {
            for (int i = 0; i < applist.length; i++) {
                if ((applist[i].length() > 0) && str.contains(applist[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The dialog is a shared singleton. It is initialised against this activity and shown only
     * when not already showing, so repeated taps do not re-init it.
     */
    public void showAddingDialog() {
        if (!LoadingDialog.getInstance().isShowing()) {
            LoadingDialog.getInstance().init(this);
            LoadingDialog.getInstance().show(R.string.adding);
        }
    }


    /**
     * Fill path used without a usable cache list. It records messaging packages, then makes two
     * passes. The first covers candidatePackages, producing recommended or main items. The second
     * covers all installed apps, producing main items only. Labels and icons come from
     * cacheInfoMap when present and from PackageManager otherwise. Results go into the load
     * thread's own lists and are sorted by name at the end.
     */
    private void queryAndFillApps() {
        PackageManager pm = mContext.getPackageManager();
        List<AppItem> listContainer = loadedApps;
        // Snapshot taken at the start. If isSearching turns true during the run while this is
        // false, each loop sorts what it has, posts MSG_UPDATE_LIST with arg1 0 and breaks.
        boolean wasSearching = isSearching;
        List<AppItem> recommendContainer = loadedRecommendedApps;

        //获取手机上的所有应用
        List<ApplicationInfo> installedApps = null;
        try {
            installedApps = AppScanner.getInstalledApplications(mContext);
        } catch (Exception e) {
        }


        // Collects the SMS-view handlers, falling back to SENDTO handlers when none exist, then
        // the wireless-settings and dialer handlers. A failing query leaves the rest of this block
        // undone but does not stop the fill.
        try {
            Intent sendIntentnew = new Intent(Intent.ACTION_SENDTO);
            pm.queryIntentActivities(sendIntentnew, 0);

            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setType("vnd.android-dir/mms-sms");
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(sendIntent, 0);
            if (resolveInfos == null || resolveInfos.size() == 0) {
                resolveInfos = pm.queryIntentActivities(sendIntentnew, 0);
            }
            for (int i = 0; i < resolveInfos.size(); i++) {
                ResolveInfo info = resolveInfos.get(i);
                messagingPackages.put(info.activityInfo.packageName, Boolean.valueOf(true));
            }

            Intent setIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            resolveInfos = pm.queryIntentActivities(setIntent, 0);
            for (int i = 0; i < resolveInfos.size(); i++) {
                ResolveInfo info = resolveInfos.get(i);
                messagingPackages.put(info.activityInfo.packageName, Boolean.valueOf(true));
            }

            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            resolveInfos = pm.queryIntentActivities(callIntent, 0);
            for (int i = 0; i < resolveInfos.size(); i++) {
                ResolveInfo info = resolveInfos.get(i);
                messagingPackages.put(info.activityInfo.packageName, Boolean.valueOf(true));
            }
        } catch (Exception e) {
        }

        try {
            recommendContainer.clear();
            VersionManager vm = VersionManager.getInstance();
            vm.init(mContext);
            // The installed-app count, or candidatePackages.length when the listing is null or
            // empty. In that fallback, the second pass reads each candidate's ApplicationInfo
            // directly. For example, a null listing with three candidates gives three iterations.
            int length = (installedApps != null && installedApps.size() > 0) ? installedApps.size() : candidatePackages.length;

            // Packages already built in the first pass. The second pass skips them so that no app
            // appears twice.
            Map<String, String> recommendedPackageNames = new HashMap<String, String>();

            for (int i = 0; i < candidatePackages.length; i++) {

                if (isCancelled) {
                    break;
                }
                if (!wasSearching && isSearching) {
                    Collections.sort(listContainer, nameComparator);
                    handler.removeMessages(MSG_UPDATE_LIST);
                    Message msg = handler.obtainMessage(MSG_UPDATE_LIST);
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                    break;
                }
                if (recommendedPackageNames.containsKey(candidatePackages[i])) {
                    continue;
                }
                // Candidates already added are left out entirely.
                if (installedAppMap.containsKey(candidatePackages[i])) {
                    continue;
                }

                try {
                    AppItem curInfo = null;
                    boolean isContainsModel = cacheInfoMap.containsKey(candidatePackages[i]);
                    String applicaitonLabel = null;
                    Drawable icon = null;
                    int versionCode = 0;
                    String packageName = null;
                    String appVersion = null;

                    if (isContainsModel) {
                        AppCacheInfo cacheInfo = cacheInfoMap.get(candidatePackages[i]);
                        applicaitonLabel = cacheInfo.label;
                        packageName = cacheInfo.packageName;
                        appVersion = cacheInfo.versionName;
                        versionCode = cacheInfo.versionCode;

                        if (cacheInfo.iconPath != null && new File(cacheInfo.iconPath).exists()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(cacheInfo.iconPath);
                            if (bitmap != null) {
                                Resources res = mContext.getResources();
                                icon = new BitmapDrawable(res, bitmap);

                            }
                        }

                    }

                    // Throws for a candidate that is not installed. The per-item catch then skips
                    // that candidate.
                    PackageInfo packageInfo = pm.getPackageInfo(candidatePackages[i], 0);
                    // When the cache gave no icon or no label, all fields come from PackageInfo.
                    // Without a cache config the icon stays null and the item is kept, and getView
                    // loads the icon when the row is first shown.
                    if (icon == null || applicaitonLabel == null) {
                        if (packageInfo != null) {
                            applicaitonLabel = packageInfo.applicationInfo.loadLabel(pm).toString();
                            packageName = packageInfo.packageName;
                            appVersion = packageInfo.versionName;
                            versionCode = packageInfo.versionCode;
                            if (hasCacheConfig)
                                icon = packageInfo.applicationInfo.loadIcon(pm);
                        }

                        if (icon == null && hasCacheConfig) {
                            continue;
                        }
                        if (applicaitonLabel == null) {
                            continue;
                        }
                    }

                    // The game id is the string hash of label plus package. For label "A" and
                    // package "b", "Ab".hashCode() is 65*31+98 = 2113, giving "2113".
                    curInfo = new AppItem("" + (applicaitonLabel + packageName).hashCode(), appVersion, "0", applicaitonLabel, packageName, 1, 1, 0, 1);
                    curInfo.versionCode = versionCode + "";
                    curInfo.icon = icon;
                    curInfo.sourceType = 1;
                    curInfo.iconPath = vm.getIconPath(curInfo);
                    curInfo.iconUrl = "";
                    curInfo.downloadUrl = "";
                    curInfo.description = "";
                    curInfo.progress = 0;


                    curInfo.updateAvailable = false;
                    curInfo.statusText = "" + 0;
                    curInfo.fileSize = 0;
                    // Candidate items take their apk path from AppCacheManager, while second-pass
                    // items get an empty path.
                    curInfo.apkPath = AppCacheManager.getInstance().getApkPath(packageName);
                    curInfo.installState = 0;
                    curInfo.sortIndex = 0;
                    curInfo.checked = false;
                    curInfo.extraData = "";
                    curInfo.extraInfo = "";
                    curInfo.gameType = staticStartCount;
                    curInfo.gameTypeText = staticStartCount + "";
                    curInfo.pendingTask = null;

                    recommendedPackageNames.put(packageName, packageName);
                    // The first pinyin character, upper-cased, becomes the sort letter. Anything
                    // outside A–Z becomes "#", so a name starting with a digit sorts under "#". An
                    // empty pinyin result makes substring throw, and the catch skips the item.
                    String prefix = pinyinHelper.toPinyin(curInfo.appName).substring(0, 1);
                    prefix = prefix.toUpperCase();
                    if (prefix.matches("[A-Z]")) {
                        curInfo.setSortLetter(prefix.toUpperCase());
                    } else {
                        curInfo.setSortLetter("#");
                    }
                    // Packages containing any candidate string go to the recommended section. All
                    // others go to the main list.
                    if (isExcludedPackage(curInfo.packageName)) {
                        recommendContainer.add(curInfo);
                    } else {
                        listContainer.add(curInfo);
                        if ((listContainer.size() + 1) % 10 == 0) {
                        }
                    }

                } catch (Exception e) {

                }

            }

            for (int i = 0; i < length; i++) {

                if (isCancelled) {
                    break;
                }
                if (!wasSearching && isSearching) {
                    Collections.sort(listContainer, nameComparator);
                    handler.removeMessages(MSG_UPDATE_LIST);
                    Message msg = handler.obtainMessage(MSG_UPDATE_LIST);
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                    break;
                }
                try {
                    // Uses the listing entry when the listing is available. Otherwise it asks
                    // PackageManager for the candidate at the same index, which is why length
                    // falls back to the candidate count.
                    ApplicationInfo curAppInfo = (installedApps != null && installedApps.size() > 0) ? installedApps.get(i) : pm.getApplicationInfo(candidatePackages[i], 0);

                    boolean isContainsModel = cacheInfoMap.containsKey(curAppInfo.packageName);
                    String name = null;
                    String pkgVersion = null;
                    String packageName = null;
                    Drawable icon = null;
                    int versionCode = 0;
                    if (isContainsModel) {
                        AppCacheInfo cacheInfo = cacheInfoMap.get(curAppInfo.packageName);
                        name = cacheInfo.label;
                        packageName = cacheInfo.packageName;
                        pkgVersion = cacheInfo.versionName;
                        versionCode = cacheInfo.versionCode;
                        int flags = cacheInfo.flags;
                        if (cacheInfo.iconPath != null && new File(cacheInfo.iconPath).exists()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(cacheInfo.iconPath);
                            if (bitmap != null) {
                                Resources res = mContext.getResources();
                                icon = new BitmapDrawable(res, bitmap);
                            }
                        }

                    }
                    AppItem curInfo = null;
                    PackageInfo packageInfo = pm.getPackageInfo(curAppInfo.packageName, 0);
                    if (packageInfo == null) {
                        continue;
                    } else {
                        // Filters run in order: messaging package, system flag, then whitelist and
                        // blacklist. PackageInfo fills the identity fields only when the cached
                        // name or icon is missing. The label itself is loaded further down.
                        if (isMessagingPackage(curAppInfo.packageName)) {
                            continue;
                        }
                        if ((curAppInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) { //system apps
                            continue;
                        }
                        if (isAllowedPackage(curAppInfo.packageName) && !isBlockedPackage(curAppInfo.packageName) || (curAppInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            if (name == null || name.length() == 0 || icon == null) {
                                packageName = packageInfo.packageName;
                                pkgVersion = packageInfo.versionName;
                                versionCode = packageInfo.versionCode;
                            }
                        } else {
                            continue;
                        }
                    }


                    AppCacheManager cacheManager;
                    cacheManager = AppCacheManager.getInstance();

                    cacheManager.getApkPath(curAppInfo.packageName);

                    // An app that is already added is skipped when its entry is null (the own
                    // package). For entries not in category 4, it is also skipped when
                    // installState is non-zero or its saved apk file still exists. An added app
                    // whose apk file has gone is therefore offered again.
                    if (recommendedPackageNames.containsKey(packageName)) {
                        continue;
                    }
                    if (installedAppMap.containsKey(packageName)) {
                        if (installedAppMap.get(packageName) == null) {
                            continue;
                        }
                        if (installedAppMap.get(packageName).category != 4) {
                            if (installedAppMap.get(packageName).installState != 0) {
                                continue;
                            }
                            if (installedAppMap.get(packageName).apkPath != null) {
                                if (installedAppMap.get(packageName).apkPath == null) {
                                    continue;
                                }
                                if ((new File(installedAppMap.get(packageName).apkPath)).exists()) {
                                    continue;
                                }
                            }
                        }
                    }

                    if (name == null || name.length() == 0) {
                        name = curAppInfo.loadLabel(pm).toString();
                    }
                    // Without a cache config the icon stays null and is filled in lazily by
                    // getView.
                    if (icon == null && hasCacheConfig) {
                        icon = packageInfo.applicationInfo.loadIcon(mContext.getPackageManager());
                    }
                    Drawable appIcon1 = icon;
                    curInfo = new AppItem("" + (name + packageName).hashCode(), pkgVersion, "0", name, packageName, 1, 1, 0, 1);
                    curInfo.versionCode = versionCode + "";
                    curInfo.icon = appIcon1;
                    curInfo.sourceType = 1;
                    curInfo.iconPath = vm.getIconPath(curInfo);
                    curInfo.iconUrl = "";
                    curInfo.downloadUrl = "";
                    curInfo.description = "";
                    curInfo.progress = 0;


                    curInfo.updateAvailable = false;
                    curInfo.statusText = "" + 0;
                    curInfo.fileSize = 0;
                    curInfo.apkPath = "";
                    curInfo.installState = 0;
                    curInfo.sortIndex = 0;
                    curInfo.checked = false;
                    curInfo.extraData = "";
                    curInfo.extraInfo = "";
                    curInfo.gameType = staticStartCount;
                    curInfo.gameTypeText = staticStartCount + "";
                    curInfo.pendingTask = null;


                    // Checked again right before the item is kept, so a cancel or search that
                    // arrives during the slow label and icon loading takes effect at once.
                    if (isCancelled) {
                        break;
                    }
                    if (!wasSearching && isSearching) {
                        handler.removeMessages(MSG_UPDATE_LIST);
                        Collections.sort(listContainer, nameComparator);
                        Message msg = handler.obtainMessage(MSG_UPDATE_LIST);
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                        break;
                    }
                    String prefix = pinyinHelper.toPinyin(curInfo.appName).substring(0, 1);
                    prefix = prefix.toUpperCase();
                    if (prefix.matches("[A-Z]")) {
                        curInfo.setSortLetter(prefix.toUpperCase());
                    } else {
                        curInfo.setSortLetter("#");
                    }
                    // Apps without a launch intent are dropped only after the item is built.
                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (intent == null) {
                        continue;
                    }
                    listContainer.add(curInfo);
                    if ((listContainer.size() + 1) % 10 == 0) {
                    }

                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // isSearching is cleared only if this fill saw it set at the start. A flag raised during
        // the run was already handled by the early break.
        if (wasSearching) {
            isSearching = false;
        }
        isCancelled = false;
        Collections.sort(listContainer, nameComparator);
    }

    /**
     * Fill path used when the cache list exists. Candidates found in the cached index become
     * recommended items. Every other cached package becomes a main item if it is allowed, not
     * blocked, not an exact candidate, not already added, not messaging and not a system app. The
     * main list keeps the order CacheListComparator gave cachedAppList and is not re-sorted here.
     */
    private void fillFromCache() {

        PackageManager pm = mContext.getPackageManager();
        List<AppItem> listContainer = loadedApps;
        List<AppItem> recommendContainer = loadedRecommendedApps;

        try {
            Intent sendIntentnew = new Intent(Intent.ACTION_SENDTO);
            pm.queryIntentActivities(sendIntentnew, 0);

            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setType("vnd.android-dir/mms-sms");
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(sendIntent, 0);
            if (resolveInfos == null || resolveInfos.size() == 0) {
                resolveInfos = pm.queryIntentActivities(sendIntentnew, 0);
            }
            for (int i = 0; i < resolveInfos.size(); i++) {
                ResolveInfo info = resolveInfos.get(i);
                messagingPackages.put(info.activityInfo.packageName, Boolean.valueOf(true));
            }

            Intent setIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            resolveInfos = pm.queryIntentActivities(setIntent, 0);
            for (int i = 0; i < resolveInfos.size(); i++) {
                ResolveInfo info = resolveInfos.get(i);
                messagingPackages.put(info.activityInfo.packageName, Boolean.valueOf(true));
            }

            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            resolveInfos = pm.queryIntentActivities(callIntent, 0);
            for (int i = 0; i < resolveInfos.size(); i++) {
                ResolveInfo info = resolveInfos.get(i);
                messagingPackages.put(info.activityInfo.packageName, Boolean.valueOf(true));
            }
        } catch (Exception e) {
        }

        try {
            // isSearching stays true for the whole cache fill and is cleared at the end. The
            // MSG_SEARCH_DONE posted afterwards therefore sees false and publishes the
            // list.
            isSearching = true;
            recommendContainer.clear();
            VersionManager vm = VersionManager.getInstance();
            vm.init(mContext);

            for (int i = 0; i < candidatePackages.length; i++) {
                if (installedAppMap.containsKey(candidatePackages[i])) {
                    continue;
                }
                AppItem curInfo = null;
                try {
                    // The index maps a package to its position in the sorted cachedAppList.
                    if (cachedAppIndex.containsKey(candidatePackages[i])) {
                        Integer index = cachedAppIndex.get(candidatePackages[i]);
                        AppCacheInfo pkg = cachedAppList.get(index);
                        curInfo = buildAppItem(pkg);
                    }
                    if (curInfo != null) {

                        if (isExcludedPackage(curInfo.packageName)) {
                            recommendContainer.add(curInfo);
                            // Posts progress each time the count reaches 9, 19, 29 and so on,
                            // since (9+1)%10 is 0. The copy given to the handler stays unchanged
                            // while this thread keeps adding to its own list.
                            if ((recommendContainer.size() + 1) % 10 == 0) {
                                handler.removeMessages(MSG_UPDATE_LIST);
                                Message msg = handler.obtainMessage(MSG_UPDATE_LIST);
                                msg.arg1 = recommendContainer.size();
                                msg.obj = new ArrayList<>(recommendContainer);
                                handler.sendMessage(msg);
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log.e("PrivSpacAllAppActivity", ex.getLocalizedMessage() + " ==");
                }
            }

            // updatePackageMap calls this method only when cachedAppList is non-empty, so the
            // count here is the cache list size.
            int count = cachedAppList != null && cachedAppList.size() > 0 ? cachedAppList.size() : candidatePackages.length;
            for (int i = 0; i < count; i++) {
                AppCacheInfo pkg = cachedAppList.get(i);
                if (isBlockedPackage(pkg.packageName) || !isAllowedPackage(pkg.packageName)) {
                    continue;
                } else {
                    // Exact candidates were handled in the loop above. Already-added packages are
                    // skipped here, before buildAppItem applies its own validity check.
                    if (!installedAppMap.containsKey(pkg.packageName) && !matchesCandidate(pkg.packageName, true)) {
                        if (isMessagingPackage(pkg.packageName)) {
                            continue;
                        }
                        if ((pkg.flags & ApplicationInfo.FLAG_SYSTEM) != 0) { //system apps
                            continue;
                        }
                        AppItem packageInfo = buildAppItem(pkg);
                        AppItem curInfo = packageInfo;
                        if (curInfo != null) {
                            listContainer.add(curInfo);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("PrivSpacAllAppActivity", "," + "Exception:" + ex.getLocalizedMessage());
        }

        if (isSearching) {
            isSearching = false;
        }
        isCancelled = false;
    }


    /**
     * Builds an AppItem from a cache entry. It returns null when the package is already added and
     * still valid, or when it is no longer installed. Cached label and icon are used when both
     * exist. Otherwise label, version and icon all come from PackageInfo. The sort letter is
     * copied from the cache entry rather than recomputed.
     */
    private AppItem buildAppItem(AppCacheInfo pkg) {
        AppItem curInfo;
        AppCacheManager cacheManager;
        cacheManager = AppCacheManager.getInstance();
        String apkPath;
        apkPath = cacheManager.getApkPath(pkg.packageName);
        // 已添加且仍有效的应用不再列出
        if (!(!installedAppMap.containsKey(pkg.packageName) || installedAppMap.get(pkg.packageName) != null && (installedAppMap.get(pkg.packageName).category == 4 || installedAppMap.get(pkg.packageName).installState == 0 && (installedAppMap.get(pkg.packageName).apkPath == null || installedAppMap.get(pkg.packageName).apkPath != null && !(new File(installedAppMap.get(pkg.packageName).apkPath)).exists())))) {
            return null;
        }
        String name = pkg.label;
        String packageName = pkg.packageName;
        Drawable appIcon = null;
        String pkgVersion = pkg.versionName;
        int versionCode = pkg.versionCode;
        if (pkg.iconPath != null && new File(pkg.iconPath).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(pkg.iconPath);
            if (bitmap != null) {
                Resources res = mContext.getResources();
                appIcon = new BitmapDrawable(res, bitmap);
            }
        }
        if (packageManager == null) {
            packageManager = mContext.getPackageManager();
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(pkg.packageName, 0);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
        }
        // A NameNotFoundException means the cached package was uninstalled, so it is dropped.
        if (packageInfo == null) {
            return null;
        }
        if (appIcon == null || name == null) {
            if (packageInfo != null) {
                name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                packageName = packageInfo.packageName;
                pkgVersion = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
                appIcon = packageInfo.applicationInfo.loadIcon(packageManager);
            }
        }
        if (versionManager == null) {
            versionManager = VersionManager.getInstance();
            versionManager.init(mContext);
        }
        curInfo = new AppItem("" + (name + packageName).hashCode(), pkgVersion, "0", name, packageName, 1, 1, 0, 1);
        curInfo.versionCode = versionCode + "";
        curInfo.icon = appIcon;
        curInfo.sourceType = 1;
        curInfo.iconPath = versionManager.getIconPath(curInfo);
        curInfo.iconUrl = "";
        curInfo.downloadUrl = "";
        curInfo.description = "";
        curInfo.progress = 0;

        curInfo.updateAvailable = false;

        curInfo.statusText = "" + 0;
        curInfo.fileSize = 0;

        curInfo.apkPath = apkPath;
        curInfo.installState = 0;

        curInfo.sortIndex = 0;
        curInfo.checked = false;
        curInfo.extraData = "";
        curInfo.extraInfo = "";
        curInfo.gameType = staticStartCount;


        curInfo.gameTypeText = staticStartCount + "";
        curInfo.pendingTask = null;
        String prefix = pkg.getSortLetter();
        curInfo.setSortLetter(prefix);
        return curInfo;
    }

    /**
     * Rows are recommendedApps first, then the adapter's own copy of the main list. A row index
     * below recommendedApps.size() is a recommended row. Sections are the character codes of each
     * item's first sort letter.
     */
    public class AppListAdapter extends BaseAdapter implements SectionIndexer {
        private List<AppItem> items = new ArrayList<>();

        /**
         * Copies the given list, so later changes to allApps or to a filter result show only after
         * the next setItems.
         */
        public void setItems(List<AppItem> content) {
            items.clear();
            items.addAll(content);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // For example, with 2 recommended apps and 5 items there are 7 rows, and row 2 shows
            // items[0].
            return items.size() + recommendedApps.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (position == items.size()) {
                for (int j = 0; j < items.size(); j++) {
                    Log.d("PrivSpacAllAppActivity", items.get(j).getDisplayName() + "--");
                }
            }
            Log.d("PrivSpacAllAppActivity", "position:_" + position + "  count:_" + getCount() + "  size:_" + items.size());
            String currentPackage = mContext.getPackageName();
            if (packageManager == null) {
                packageManager = mContext.getPackageManager();
            }
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.add_game_list_item_all_app2, null);
                holder = new ViewHolder();

                holder.headerLayout = convertView.findViewById(R.id.game_item_header_layout);
                holder.headerText = convertView.findViewById(R.id.game_item_header);

                holder.itemLayout = convertView.findViewById(R.id.game_item_ll);

                holder.header2Layout = convertView.findViewById(R.id.game_item_header2_layout);
                holder.header2Text = convertView.findViewById(R.id.game_item_header2);

                holder.icon = (ImageView) convertView.findViewById(R.id.add_game_iv);
                // The placeholder is set only when a row is inflated. Recycled rows keep whatever
                // icon was set last until the bind below replaces it.
                holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_icon));
                holder.nameText = convertView.findViewById(R.id.add_game_tv);
                holder.descText = convertView.findViewById(R.id.app_desc);

                holder.divider = convertView.findViewById(R.id.list_divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position < recommendedApps.size()) {
                final AppItem app = recommendedApps.get(position);
                // Only the first recommended row shows the section title, together with the
                // recommended count.
                if (position == 0) {
                    holder.headerLayout.setVisibility(View.GONE);
                    holder.header2Layout.setVisibility(View.VISIBLE);
                    holder.header2Text.setText("热门应用" + "(" + recommendedApps.size() + ")");
                } else {
                    holder.header2Layout.setVisibility(View.GONE);
                    holder.headerLayout.setVisibility(View.GONE);
                }

                // A missing icon is loaded here and stored back on the item, so later binds of the
                // same item reuse it.
                if (recommendedApps.get(position).icon == null) {
                    try {
                        PackageInfo pi = packageManager.getPackageInfo(recommendedApps.get(position).packageName, 0);
                        if (pi != null) {
                            recommendedApps.get(position).icon = pi.applicationInfo.loadIcon(packageManager);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holder.icon.setImageDrawable(recommendedApps.get(position).icon);
                holder.nameText.setText(recommendedApps.get(position).appName);
                holder.descText.setVisibility(View.VISIBLE);
                String desc = appDescriptions.get(recommendedApps.get(position).getDescriptionKey());
                holder.descText.setText(desc);
            } else {
                // Maps the row to the main list. For example, with 3 recommended rows, row 5 gives
                // p=2.
                int p = position - recommendedApps.size();
                final AppItem app = items.get(p);

                int section = getSectionForPosition(p);
                int nextSection = getSectionForPosition(p + 1);

                // A letter header is shown when p is the first index with its sort letter. For
                // sorted letters A, A, B, p=2 has section 66 ('B'), and the first index with 'B'
                // is 2, so the header shows. Row p=0 also carries the section title, whose wording
                // depends on whether any recommended rows exist.
                int headerPosition = getPositionForSection(section);
                if (p == headerPosition) {
                    if (p == 0) {
                        holder.headerLayout.setVisibility(View.VISIBLE);
                        holder.header2Layout.setVisibility(View.VISIBLE);
                        holder.headerText.setText(app.getSortLetter().substring(0, 1));
                        if (recommendedApps.size() == 0) {
                            holder.header2Text.setText("所有应用" + "(" + items.size() + ")");
                        } else {
                            holder.header2Text.setText("其他应用" + "(" + items.size() + ")");
                        }
                    } else {
                        holder.headerLayout.setVisibility(View.VISIBLE);
                        holder.header2Layout.setVisibility(View.GONE);
                        holder.headerText.setText(app.getSortLetter().substring(0, 1));
                    }
                } else {
                    holder.headerLayout.setVisibility(View.GONE);
                    holder.header2Layout.setVisibility(View.GONE);
                }

                if (items.get(p).icon == null) {
                    try {
                        PackageInfo pi = packageManager.getPackageInfo(items.get(p).packageName, 0);
                        if (pi != null) {
                            items.get(p).icon = pi.applicationInfo.loadIcon(packageManager);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holder.icon.setImageDrawable(items.get(p).icon);
                holder.nameText.setText(items.get(p).appName);
                holder.descText.setVisibility(View.GONE);
            }

            // A new listener is set on every bind and captures this row's position. Taps within a
            // second of the last accepted one are ignored. An app whose ABI AbiUtils rejects gets
            // a toast. Otherwise the dialog is shown and the add runs on addThread.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {   //点击添加游戏
                @Override
                public void onClick(View v) {
                    if (isClickTooFast()) {
                        return;
                    }
                    AppItem curInfo;
                    if (position < recommendedApps.size()) {
                        curInfo = recommendedApps.get(position);
                    } else {
                        curInfo = items.get(position - recommendedApps.size());
                    }
                    String packArme = curInfo.packageName;
                    boolean armMatch = AbiUtils.isAbiSupported(mContext, packArme);
                    Log.d("PrivSpacAllAppActivity", "onClick: armMatch = " + armMatch);
                    if (!armMatch) {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.app_not_support_64_abi));
                    } else {
                        showAddingDialog();
                        VersionManager vm = VersionManager.getInstance();
                        //统计添加应用
                        String message = "app_add_a000||1||null||null||null||null||null||";
                        Log.e("Tongjisdk", "460||" + packArme + "||" + message);
                        vm.init(mContext);
                        // When the shortcut mode or index is set, the tapped package is removed
                        // from the shared recommendation list of the shortcut grid.
                        if (shortcutMode == 0 || shortcutIndex != -1) {
                            if (AppShortcutGridAdapter.recommNum != null
                                    && AppShortcutGridAdapter.recommNum.size() > 0) {
                                List<AppItem> shortList = AppShortcutGridAdapter.recommNum;
                                for (int j = 0; j < shortList.size(); j++) {
                                    if (shortList.get(j).packageName.equals(packArme)) {
                                        shortList.remove(j);
                                    }
                                }
                                AppShortcutGridAdapter.recommNum = shortList;
                            }
                        }
                        final AppItem curInfo2 = curInfo;
                        // Runs the add off the main thread. A screen-bright wake lock is held
                        // until the finally block. The apk is opened as a zip first, so a missing
                        // or unreadable apk path throws and ends in the failure toast.
                        addThread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    PowerManager pManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                                    if (wakeLock != null) {
                                        wakeLock.release();
                                        wakeLock = null;
                                    }
                                    wakeLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                            | PowerManager.ON_AFTER_RELEASE, "PrivSpacAllAppActivity");
                                    wakeLock.acquire();
                                    String apkSavePath = AppCacheManager.getInstance().getApkPath(packArme);

                                    ZipFile zipFile = new ZipFile(apkSavePath);
                                    if (zipFile.getEntry("classes.dex") == null) {
                                        Log.d("PrivSpacAllAppActivity", "no classes.dex continue apk = " + apkSavePath);
                                    }
                                    zipFile.close();


                                    // An app that is already added is not installed again. Its
                                    // gtype, cid and save path are updated in both the game list
                                    // file and its backup.
                                    if (installedAppMap.containsKey(packArme)) {
                                        Map<String, String> otherCachedParamMap = new HashMap<String, String>();
                                        otherCachedParamMap.put("gtype", String.valueOf(staticStartCount));
                                        otherCachedParamMap.put("cid", String.valueOf(0));
                                        otherCachedParamMap.put("savepath", apkSavePath);
                                        vm.updateGameConfig(curInfo2.gameId, packArme, otherCachedParamMap, vm.getGameListFile());
                                        vm.updateGameConfig(curInfo2.gameId, packArme, otherCachedParamMap, vm.getBackupGameListFile());
                                    } else {
                                        //添加普通游戏
                                        AppCacheManager.getInstance().prepareApk(packArme);
                                        String finalApkPath = vm.getApkSavePath(packArme);
                                        Log.d("apkSavePath = ", finalApkPath);
                                        boolean result = PlatformManager.getInstance().installApk(finalApkPath, 0);
                                        if (result) {
                                            Set<String> tmpPkg = SpUtils.getStringSet(mContext, "0");
                                            Set<String> tmpSet = new HashSet<String>(tmpPkg);
                                            tmpSet.add(packArme);
                                            SpUtils.putStringSet(mContext, "0", tmpSet);

                                            Drawable drawable = curInfo2.icon;
                                            if (!(drawable instanceof BitmapDrawable)) {
                                                Bitmap bitmap = AppCacheManager.drawableToBitmap(drawable);
                                                drawable = new BitmapDrawable(getResources(), bitmap);
                                            }
                                            AppCacheManager.saveBitmap(((BitmapDrawable) drawable).getBitmap(), curInfo2.iconPath);
                                            curInfo2.pendingTask = null;
                                            curInfo2.apkPath = finalApkPath;
                                            vm.addApp(curInfo2, false);
                                            AppListNotifier.notifyUpdate(mContext);
                                        } else {
                                            dismissAddingDialog();
                                            showToast("添加失败,请重试");
                                            return;
                                        }

                                    }
                                    // After either branch, GMS support is added if required, and
                                    // restarted when the package needs it.
                                    AppCacheManager.getInstance().addGmsIfNeeded(mContext, packArme);
                                    boolean hasGms = AppCacheManager.getInstance().needsGms(packArme, mContext);
                                    if (hasGms) {
                                        AppCacheManager cacheManager = AppCacheManager.getInstance();
                                        cacheManager.restartGms(mContext);
                                    }
                                    vm.setAppState(packArme, VersionManager.addedState);
                                    // For this one package, when 64-bit is not supported, a
                                    // connectivity-change intent is sent to it through
                                    // PlatformManager after the add.
                                    if (packArme.equals("com.tencent.mm")) {
                                        boolean support64 = AbiUtils.supports64Bit(mContext, "com.tencent.mm");
                                        if (!support64) {
                                            ArrayList<String> startPackges = new ArrayList<String>();
                                            Intent intent = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
                                            startPackges.add("com.tencent.mm");
                                            PlatformManager.getInstance().sendToPackages(intent, startPackges);
                                        }
                                    }
                                    // The caller receives the added package under "pkg" with
                                    // RESULT_OK, and the activity closes.
                                    Intent intent = new Intent();
                                    intent.putExtra("pkg", packArme);
                                    setResult(RESULT_OK, intent);

                                    dismissAddingDialog();
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("PrivSpacAllAppActivity", String.valueOf(e.getMessage()));
                                    Log.d("PrivSpacAllAppActivity", e.toString());
                                    dismissAddingDialog();
                                    ToastUtils.show(mContext, "添加失败,请重试");
                                    handler.removeMessages(100);
                                    handler.sendEmptyMessage(100);
                                } finally {
                                    // Success or failure, the add ends by releasing the wake lock.
                                    if (wakeLock != null) {
                                        wakeLock.release();
                                        wakeLock = null;
                                    }
                                }
                            }
                        };
                        addThread.start();

                    }
                }
            });
            return convertView;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        /**
         * Returns the first sort letter's character code, for example 35 for "#". Positions past
         * the end of items give -1.
         */
        @Override
        public int getSectionForPosition(int position) {
            if (position < items.size()) {
                return items.get(position).getSortLetter().charAt(0);
            }
            return -1;
        }

        /**
         * Returns the first index of items whose upper-cased sort letter starts with the given
         * character code. getView only passes codes taken from existing items.
         */
        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = items.get(i).getSortLetter().toUpperCase();
                if (sortStr.charAt(0) == section) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * The timestamp advances only on accepted clicks, so the second is measured from the last
     * accepted tap. With an accepted tap at 0 ms, a tap at 600 ms is rejected and one at 1100 ms
     * is accepted.
     */
    private boolean isClickTooFast() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 1 * 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    private void findViews() {
        noApkText = rootView.findViewById(R.id.add_game_no_apk_text);
        noApkText.setText(R.string.no_installed_app);
        noApkLayout = rootView.findViewById(R.id.add_game_no_apk_layout);
        appListView = rootView.findViewById(R.id.add_game_lv);
        listLayout = rootView.findViewById(R.id.add_game_list_layout);
    }

    private Thread loadThread = null;
    private Thread addThread = null;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread. Every list swap and adapter update therefore happens there, even when a load or
     * add thread posts the message.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_UPDATE_TOAST:
                    String msgStr = (String) msg.obj;
                    if (msgStr != null) {
                        Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MSG_LOAD_APPS: //加载程序
                    loadApps();
                    break;
                // Besides hiding the dialog, this raises isSearching. The next MSG_SEARCH_DONE
                // then keeps the current lists, and a queryAndFillApps run that started with the
                // flag clear stops early.
                case MSG_HIDE_DIALOG_DELAY: //游戏安装完毕，关闭对话框
                    dismissAddingDialog();
                    isSearching = true;
                    if (noApkLayout != null) {
                        noApkLayout.setVisibility((allApps.size() + recommendedApps.size() == 0) ? View.VISIBLE : View.GONE);
                    }
                    break;
                // Resetting currentCount switches off the end-of-list loading toast. The first
                // publish attaches the adapter. Later ones call setItems, and re-setting the
                // search text re-runs the filter so that an active query applies to the new data.
                case MSG_SEARCH_DONE: //游戏加载完毕
                    currentCount = 0;
                    if (!isSearching) {
                        // The lists the load built are taken over here, on the main thread.
                        Object[] lists = (Object[]) msg.obj;
                        allApps = (List) lists[0];
                        recommendedApps = (List) lists[1];
                    }
                    if (listLayout != null) {
                        listLayout.setVisibility(View.VISIBLE);
                    }
                    if (noApkLayout != null) {
                        noApkLayout.setVisibility((allApps.size() + recommendedApps.size() == 0) ? View.VISIBLE : View.GONE);
                    }


                    if (!isSearching) {
                        if (appListView.getAdapter() != null) {
                            adapter.setItems(allApps);

                            Log.d("===list = ", "MSG_SEARCH_DONE-adapter != null");
                            CacheHelper.clear();
                            if (searchInput != null) {
                                searchInput.setText("" + searchInput.getText());
                            }
                        } else {

                            appListView.setAdapter(adapter);

                            adapter.setItems(allApps);
                            Log.d("===list = ", "MSG_SEARCH_DONE-adapter = null");
                            CacheHelper.clear();

                        }
                    }
                    dismissAddingDialog();
                    break;
                // Re-checks every WAIT_TIME while the saved game process is alive. Once it exits,
                // the dialog hide is scheduled DELAY_TIME later.
                case MSG_RE_SEARCH_APPS_DEALY: //游戏进程仍在运行时继续等待
                    String enterPkg = (String) msg.obj;
                    if (enterPkg != null && isGameProcessRunning(enterPkg)) {
                        Message msg1 = handler.obtainMessage(MSG_RE_SEARCH_APPS_DEALY);
                        msg1.obj = msg.obj;
                        handler.sendMessageDelayed(msg1, WAIT_TIME);
                        return;
                    }
                    handler.sendEmptyMessageDelayed(MSG_HIDE_DIALOG_DELAY, DELAY_TIME);

                    break;
                // With arg1 > 0 the recommended list is replaced by the posted copy and
                // isSearching is cleared. With arg1 0 both lists are emptied. Without an adapter
                // yet, this only attaches it, and the items follow on the next publish.
                case MSG_UPDATE_LIST:
                    currentCount = msg.arg1;
                    Log.d("PrivSpacAllAppActivity", "mCurrentCount:_" + currentCount);
                    if (msg.arg1 > 0) {
                        isSearching = false;
                        recommendedApps = (List) msg.obj;
                    } else {
                        allApps.clear();
                        recommendedApps.clear();
                    }
                    if (listLayout != null) {
                        listLayout.setVisibility(View.VISIBLE);
                    }
                    if (appListView.getAdapter() != null) {
                        adapter.setItems(allApps);

                        Log.d("===list = ", "MSG_UPDATE_LIST");
                        CacheHelper.clear();
                        if (searchInput != null) {
                            searchInput.setText("" + searchInput.getText());
                        }
                    } else {

                        appListView.setAdapter(adapter);
                        CacheHelper.clear();
                    }
                    break;
                // Broadcasts the added package under an action built from this app's package name
                // plus "add_game", then closes the activity.
                case MSG_NOTIFY_ADD_GAME:
                    String pkg = (String) msg.obj;
                    Intent intent = new Intent(mContext.getPackageName() + "add_game");
                    intent.putExtra("pkg", pkg);
                    mContext.sendBroadcast(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * When scrolling stops on the last row while currentCount is positive, a loading toast appears
     * once for each distinct end position and screen offset. Any other idle or scroll state resets
     * the remembered position. The text is looked up by the resource name "loading".
     */
    private void setupScrollListener() {
        appListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int lastPosition = 0;
            int lastTop = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (view.getCount() - 1) && currentCount > 0) {
                    View lastItemView = view.getChildAt(view.getChildCount() - 1);
                    int[] location = new int[2];
                    lastItemView.getLocationOnScreen(location);
                    int top = location[1];
                    if (view.getLastVisiblePosition() != lastPosition && lastTop != top) {
                        String text = view.getContext().getResources().getString(view.getContext().getResources().getIdentifier("loading", "string", view.getContext().getPackageName()));
                        Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
                        lastPosition = view.getLastVisiblePosition();
                        lastTop = top;
                        return;
                    }
                }
                lastPosition = 0;
                lastTop = 0;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }


    private void dismissAddingDialog() {
        if (LoadingDialog.getInstance().isShowing()) {
            LoadingDialog.getInstance().dismiss();
        }
    }

    /**
     * Reads the pid saved as currentGameProcess in the gameInfo preferences, 0 when absent, and
     * reports whether any running app process has that pid.
     */
    public boolean isGameProcessRunning(String cmd) {

        int version = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? MODE_PRIVATE : MODE_MULTI_PROCESS;
        SharedPreferences gameInfo = mContext.getSharedPreferences("gameInfo", version);
        int pid = gameInfo.getInt("currentGameProcess", 0);

        ActivityManager localActivityManager = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);
        List appProcesses = localActivityManager.getRunningAppProcesses();
        for (Object o : appProcesses) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) o;
            if (pid == info.pid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used as every item's gameType and as the gtype value in config updates.
     */
    private static final int staticStartCount = 1;


    /**
     * Runs only while the map is empty, so the store is read once until onDestroy clears the map.
     */
    private void loadCacheMap() {
        if (cacheInfoMap.size() > 0) {
            return;
        }
        cacheInfoMap.putAll(AppCacheStore.loadAll(mContext));
    }


    /**
     * Cache entries in CacheListComparator order. cachedAppIndex maps each package to its position
     * in this list.
     */
    private ArrayList<AppCacheInfo> cachedAppList;
    private HashMap<String, Integer> cachedAppIndex;

    /**
     * The index is built after sorting so that the positions match the list fillFromCache reads.
     * If a package appears twice, the index keeps its later position.
     */
    private void loadCacheList() {
        VersionManager vm = VersionManager.getInstance();
        vm.init(mContext);
        cachedAppList = AppScanner.readCacheList(mContext, vm.getConfigRoot() + "game_res/3rd/config/cache_list.config");
        Collections.sort(cachedAppList, new CacheListComparator());
        cachedAppIndex = new HashMap<String, Integer>();
        for (int i = 0; i < cachedAppList.size(); i++) {
            cachedAppIndex.put(cachedAppList.get(i).packageName, i);
        }
    }

    /**
     * The first back press closes the search bar and clears the text, which re-filters to the full
     * list. Only the next press leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            searchInput.getText().clear();
        } else {
            super.onBackPressed();
        }
    }
}

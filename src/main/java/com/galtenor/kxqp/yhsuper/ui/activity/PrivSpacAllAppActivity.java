/*
 * Lists the apps installed on the device in two sections, a hot section first and an alphabetized
 * section after it, lets the user filter them, and on a tap copies or installs the chosen app
 * through GameSdk and records it in the app list files. Each resume posts MSG_LOAD_APPS, and
 * loadApps starts a single load thread, guarded by a static flag, that reads or extends the
 * cache_list.config data. loadGameList then fills loadedGames and loadedHotGames either from that
 * cache or straight from PackageManager. The lists reach the UI thread in MSG_SEARCH_DONE, with
 * partial hot lists in MSG_UPDATE_LIST, and become installedGames and hotGames, which
 * GameListAdapter and filterGames read. The flags searchFinished and cancelled are shared by the
 * load thread and the handler, and decide whether a pass stops early and whether its lists are
 * applied.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.selrinor.da.nui.R;
import com.selrinor.diagnostics.BaseGameUtil;
import com.galtenor.kxqp.GameSdk;
import com.galtenor.kxqp.GameUtilExt;
import com.galtenor.kxqp.PinyinComparator;
import com.galtenor.kxqp.PinyinParser;
import com.galtenor.kxqp.SearchedGame;
import com.galtenor.kxqp.VersionManagerExt;
import com.galtenor.kxqp.platforms.PlatformGameCache;
import com.galtenor.kxqp.sdk.UploadstaticData;
import com.galtenor.kxqp.swipe.AddGameData;
import com.galtenor.kxqp.swipe.CachedAppInfo;
import com.galtenor.kxqp.swipe.GlobalConfig;
import com.galtenor.kxqp.ui.InitialData;
import com.galtenor.kxqp.yhsuper.util.AppListSyncer;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.galtenor.kxqp.yhsuper.util.AppInstallHelper;
import com.galtenor.kxqp.yhsuper.util.LoadingUtil;
import com.galtenor.kxqp.yhsuper.util.SpUtils2;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PrivSpacAllAppActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Values of Message.what for the handler; its switch has a case for each of 0 through 6.
     */
    private static final int MSG_LOAD_APPS = 0;
    private static final int MSG_ADD_FINISHED = 1;
    private static final int MSG_SEARCH_DONE = 2;
    /**
     * Compared with listStyle; with SORT_MODE_0 a tapped app is also removed from
     * PlatformGameCache.outGames.
     */
    private static final int SORT_MODE_0 = 0;
    private static final int SORT_MODE_1 = 1;
    private static final int MSG_CHECK_GAME_PROCESS = 3;
    private static final int MSG_UPDATE_LIST = 4;
    private static final int MSG_SHOW_TOAST = 5;
    private static final int MSG_GAME_ADDED = 6;
    private static final int MSG_INIT_VALUE_7 = 7;
    private static final boolean DEBUG_ENABLED = false;
    private static final String LOG_TAG = "PrivSpacAllAppActivity";
    /**
     * Actions the receiver listens for: ACTION_UPDATE_CACHE_APP starts a reload,
     * ACTION_INIT_FINISH ends a wait after an add.
     */
    public static final String ACTION_UPDATE_CACHE_APP = "com.galtenor.kxqp.action.update.cacheap";
    public static final String ACTION_INIT_FINISH = "com.galtenor.kxqp.action.init.finish";
    public static final String[] SOCIAL_APP_PACKAGES = new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.tencent.mobileqqi", "com.tencent.qqlite", "com.immomo.momo",
            "com.sina.weibo", "com.alibaba.android.babylon", "com.duowan.mobile", "com.facebook.katana", "com.whatsapp",
            "com.twitter.android", "com.supercell.clashofclans", "com.supercell.clashroyale", "com.hcg.cok.gp", "com.facebook.orca", "com.facebook.lite", "com.snapchat.android",
            "com.instagram.android", "com.skype.rover", "com.skype.raider", "co.vine.android", "jp.gree.android.app", "com.tumblr",
            "com.viber.voip", "jp.naver.line.android", "org.telegram.messenger", "com.kakao.talk", "com.facebook.groups"};

    /**
     * Package names that form the hot section. Both loaders walk this array before their general
     * pass, and isInPackageList matches against it by substring. It starts empty and is public,
     * static and reassignable; while it stays empty, the hot section stays empty.
     */
    public static String[] installedPackageNames = new String[]{};

    /**
     * Text shown under each hot row, looked up by package name in getView; a package with no entry
     * gets a null text.
     */
    public static final Map<String, String> packageDescriptions = new HashMap<>();

    /**
     * Packages isBlacklisted rejects by exact name, before it consults the stored black list.
     */
    public static final String[] protectedPackages = new String[]{
            "com.google.android.gms",
            "com.google.android.play.games",
            "com.android.vending",
            "com.qihoo360.mobilesafe"
    };

    private static final boolean DEBUG_TRACE_FLAG = false;
    private static final boolean DEBUG_LOG_FLAG = false;

    /**
     * Static, so these outlive the activity and are shared by every instance: isLoading lets one
     * load run at a time, wakeLock belongs to the add thread, and isCacheBuilding is true while
     * cacheInstalledApps runs.
     */
    private static boolean isLoading = false;
    private static PowerManager.WakeLock wakeLock = null;
    private static boolean isCacheBuilding = false;
    /**
     * Both are refreshed from GlobalConfig in createContentView; the click handler checks them
     * before editing PlatformGameCache.outGames.
     */
    private static int listStyle = SORT_MODE_1;
    private static int bannerStyle = -1;


    /**
     * Sent by the add thread after a failed add.
     */
    private static final int MSG_ADD_FAILED = 100;

    private PinyinParser pinyinParser;
    private PinyinComparator pinyinComparator;
    private ProgressDialog progressDialog;
    private long startTime;
    /**
     * Time of the last accepted tap, for isClickTooFrequent.
     */
    private long lastClickTime;
    VersionManagerExt versionManager;

    private TextView noAppText;

    private View noAppLayout;
    private View listLayout;
    private View rootView;

    private ListView listView;
    /**
     * One adapter for the life of the activity; it is attached to listView the first time
     * MSG_SEARCH_DONE or MSG_UPDATE_LIST arrives.
     */
    private GameListAdapter adapter = new GameListAdapter();

    private Toast toast;

    /**
     * Non-hot apps as last applied on the UI thread; filterGames filters a copy of it, and the
     * adapter keeps its own copy through setGames.
     */
    private List<SearchedGame> installedGames = new ArrayList<SearchedGame>();
    /**
     * Provider apps from VersionManagerExt keyed by package, plus this app's own package mapped to
     * null. A key here keeps an app out of the hot pass, and out of the other passes unless its
     * provider entry allows it (see toSearchedGame).
     */
    private Map<String, SearchedGame> gameMap = new HashMap<String, SearchedGame>();
    /**
     * Cache entries read by readCacheConfig, keyed by package; the PackageManager pass takes
     * label, version and icon from here when they are present.
     */
    private Map<String, CachedAppInfo> cachedAppMap = new HashMap<String, CachedAppInfo>();
    /**
     * The sorted cache list from loadCacheList, which the cache pass walks.
     */
    private ArrayList<CachedAppInfo> cachedApps;
    /**
     * Hot rows as last applied on the UI thread. Unlike installedGames, the adapter reads this
     * field at each call, so replacing it changes the hot rows at once.
     */
    private List<SearchedGame> hotGames = new ArrayList<SearchedGame>();
    /**
     * The load thread's own lists, new for each load. installedGames and hotGames, which the
     * adapter and the search read, take them over on the UI thread (MSG_SEARCH_DONE, and a copy of
     * the hot list with MSG_UPDATE_LIST while the load runs).
     */
    private List<SearchedGame> loadedGames = new ArrayList<SearchedGame>();
    private List<SearchedGame> loadedHotGames = new ArrayList<SearchedGame>();
    /**
     * Package to index in cachedApps; with a duplicate package the later index wins.
     */
    private HashMap<String, Integer> cachedIndexMap;
    /**
     * Fetched lazily by toSearchedGame and getView.
     */
    private PackageManager packageManager;

    /**
     * Packages that handle SMS, wireless settings or dialing, gathered by both loaders before
     * their loops; isDefaultApp drops them. Entries are only ever added while the activity lives.
     */
    private Map<String, Boolean> defaultAppMap = new HashMap<String, Boolean>();

    /**
     * The receiver acts on ACTION_INIT_FINISH only while this is true, and clears it when it does.
     */
    private boolean waitingInit = false;
    /**
     * Shared by the load thread and the UI thread. MSG_ADD_FINISHED sets it, MSG_UPDATE_LIST with
     * a positive count clears it, the cache pass holds it true and resets it, and MSG_SEARCH_DONE
     * applies a load's lists only while it is false.
     */
    private boolean searchFinished = false;
    /**
     * True until the first load has posted its lists; that load then calls queryAppList once and
     * keeps the result in queryResult.
     */
    private boolean firstLoad = true;

    private int queryResult = -1;

    private Dialog addingDialog = null;

    /**
     * Hot-list size last reported by MSG_UPDATE_LIST; while it is above zero, the scroll listener
     * shows a loading toast at the end of the list.
     */
    private int currentCount = 0;

    /**
     * Set on the load thread from whether cache_list.config exists. It chooses the loader and, in
     * the PackageManager pass, whether icons are loaded and whether an app without one is dropped.
     */
    private boolean hasCacheConfig;

    private RelativeLayout searchLayout;
    private EditText searchInput;
    private ImageView clearInputButton;
    private ImageView backSearchButton;
    private TextView cancelButton;

    /**
     * Checked in the loader loops; each pass resets it to false at its end.
     */
    private boolean cancelled;

    private InputMethodManager inputMethodManager;
    /**
     * The add thread and the load thread; onDestroy interrupts both.
     */
    private Thread addThread;
    private Thread loadThread;

    /**
     * Created while the activity is built on the UI thread, so every case below runs there, and
     * that is where the load thread's lists are taken over.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_LOAD_APPS: {
                    loadApps();
                }
                break;
                case MSG_ADD_FINISHED: {
                    // MSG_ADD_FINISHED closes the dialogs, marks the search finished and shows the
                    // empty view when both lists are empty. Any visible toast is cancelled.
                    dismissDialogs();
                    searchFinished = true;
                    if (noAppLayout != null) {
                        noAppLayout.setVisibility(installedGames.size() +
                                hotGames.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                    int resId = msg.arg1 == 0 ? context.getResources().getIdentifier("add_success", "string", context.getPackageName()) : context.getResources().getIdentifier("add_fail", "string", context.getPackageName());
                    String s = context.getResources().getString(resId);
                    if (toast != null) {
                        toast.cancel();
                    }
                }
                break;
                case MSG_SEARCH_DONE: {
                    // MSG_SEARCH_DONE is the end of a load. It resets the progress count, which
                    // stops the loading toast on scroll.
                    currentCount = 0;
                    if (!searchFinished) {
                        // The lists the load built are taken over here, on the UI thread.
                        Object[] lists = (Object[]) msg.obj;
                        installedGames = (List<SearchedGame>) lists[0];
                        hotGames = (List<SearchedGame>) lists[1];
                    }
                    if (listLayout != null) {
                        listLayout.setVisibility(View.VISIBLE);
                    }
                    if (noAppLayout != null) {
                        noAppLayout.setVisibility(installedGames.size() + hotGames.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                    if (!searchFinished) {
                        // The first completed load attaches the adapter; later ones only replace
                        // its rows.
                        if (listView.getAdapter() != null) {
                            adapter.setGames(installedGames);
                            Log.d("===list = ", "MSG_SEARCH_DONE-adapter != null");
                            LoadingUtil.dismiss();
                            if (searchInput != null) {
                                // Setting the current text again fires onTextChanged, which runs
                                // filterGames, so an active search is applied to the new list.
                                searchInput.setText("" + searchInput.getText());
                            }
                        } else {
                            listView.setAdapter(adapter);
                            adapter.setGames(installedGames);
                            Log.d("===list = ", "MSG_SEARCH_DONE-adapter = null");
                            LoadingUtil.dismiss();
                        }

                    }
                    dismissDialogs();

                }
                break;
                case MSG_CHECK_GAME_PROCESS: {
                    // While the stored game process is alive, this checks again every 10 s. Once
                    // it has stopped, MSG_ADD_FINISHED follows after 500 ms.
                    if (msg.obj != null && isGameProcessRunning((String) msg.obj)) {
                        // The package travels on obj, so each repeated check gets it again.
                        Message delayMsg = handler.obtainMessage(MSG_CHECK_GAME_PROCESS);
                        delayMsg.obj = msg.obj;
                        handler.sendMessageDelayed(delayMsg, 10 * 1000);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_ADD_FINISHED, 500);
                    }
                }
                break;
                case MSG_UPDATE_LIST: {
                    // arg1 above zero comes from the cache pass with a copy of the hot list so
                    // far; arg1 0 comes from a PackageManager pass that stopped because an add
                    // finished, and empties both lists.
                    currentCount = msg.arg1;
                    Log.d("PrivSpacAllAppActivity", "mCurrentCount:_" + currentCount);
                    if (msg.arg1 > 0) {
                        searchFinished = false;
                        // The copy replaces hotGames, and since the adapter reads hotGames
                        // directly, the partial hot rows show right away.
                        hotGames = (List<SearchedGame>) msg.obj;
                    } else {
                        installedGames.clear();
                        hotGames.clear();
                    }
                    if (listLayout != null) {
                        listLayout.setVisibility(View.VISIBLE);
                    }
                    if (listView.getAdapter() != null) {
                        adapter.setGames(installedGames);
                        Log.d("===list = ", "MSG_UPDATE_LIST");
                        LoadingUtil.dismiss();
                        if (searchInput != null) {
                            searchInput.setText("" + searchInput.getText());
                        }
                    } else {
                        listView.setAdapter(adapter);
                        LoadingUtil.dismiss();
                    }
                }
                break;
                case MSG_SHOW_TOAST: {
                    String text = (String) msg.obj;
                    if (text != null) {
                        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case MSG_GAME_ADDED: {
                    // Tells receivers of the "<package>addgame" action which package was added,
                    // then closes the screen.
                    String pkg = (String) msg.obj;
                    Intent intent = new Intent(context.getPackageName() + "addgame");
                    intent.putExtra("pkg", pkg);
                    context.sendBroadcast(intent);
                    finish();
                }
                break;
            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions are registered in createContentView; intents without an action are
            // ignored.
            if (intent == null || intent.getAction() == null) return;
            if (waitingInit && intent.getAction().equals(ACTION_INIT_FINISH)) {
                waitingInit = false;
                String p = intent.getStringExtra("pkg");
                // Pending process checks and finish messages are removed first, so a single
                // MSG_ADD_FINISHED is left pending, due in 500 ms.
                handler.removeMessages(MSG_CHECK_GAME_PROCESS);
                handler.removeMessages(MSG_ADD_FINISHED);
                handler.sendEmptyMessageDelayed(MSG_ADD_FINISHED, 500);
            } else if (intent.getAction().equals(ACTION_UPDATE_CACHE_APP)) {
                // Removing a pending load first folds repeated broadcasts into one load.
                handler.removeMessages(MSG_LOAD_APPS);
                handler.sendEmptyMessageDelayed(MSG_LOAD_APPS, 0);
            }
        }
    };

    @Override
    protected void initViews() {
        // Reads views from rootView, which only createContentView inflates, so that method must
        // have run first. Every button and the search field send clicks to onClick, and changes to
        // the field's text go to onTextChanged.
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_after);
        searchLayout.setOnClickListener(this);

        searchInput = (EditText) rootView.findViewById(R.id.et_input);
        searchInput.setOnClickListener(this);
        searchInput.addTextChangedListener(this);

        clearInputButton = (ImageView) rootView.findViewById(R.id.iv_remove_input);
        clearInputButton.setOnClickListener(this);

        cancelButton = (TextView) rootView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);

        TextView tv_toolbar_title = (TextView) rootView.findViewById(R.id.tv_toolbar);
        tv_toolbar_title.setText("我的应用");

        ImageView iv_back = (ImageView) rootView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        ImageView iv_search = (ImageView) rootView.findViewById(R.id.iv_searchApp);
        iv_search.setOnClickListener(this);

        backSearchButton = (ImageView) rootView.findViewById(R.id.iv_back_search_after);
        backSearchButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected View createContentView() {
        // Requests the downloaded-app list from InitialData and sends a usage record through
        // UploadstaticData before any view work.
        InitialData initialData = InitialData.getInstance(context);
        initialData.getMDownloadedAppList(1);
        UploadstaticData.uploadDataForBase(context.getApplicationContext(), "460", "app_add_f000", "1");
        startTime = System.currentTimeMillis();
        // firstLoad and cancelled start fresh each time the content view is created.
        firstLoad = true;
        cancelled = false;
        // The style values are read once here; the click handler uses them later.
        listStyle = GlobalConfig.getStyle(context);
        bannerStyle = GlobalConfig.getBannerStyle(context);
        this.pinyinParser = PinyinParser.getInstance();
        this.pinyinComparator = new PinyinComparator();
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_priv_spac_all_app, null, false);
        // findViews must run before setScrollListener, which attaches to listView.
        findViews();
        setScrollListener();
        // The list stays hidden until the handler receives MSG_SEARCH_DONE or MSG_UPDATE_LIST.
        if (listLayout != null) {
            listLayout.setVisibility(View.GONE);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_INIT_FINISH);
        filter.addAction(ACTION_UPDATE_CACHE_APP);
        // Unregistered in onDestroy.
        context.registerReceiver(receiver, filter);
        // The handler dismisses this loading indicator when the first list arrives.
        LoadingUtil.show(context);
        return rootView;
    }

    /**
     * Filters the non-hot list for the search field and hands the sorted result to the adapter;
     * hotGames is not filtered and stays on top. A null text leaves the rows as they are, and an
     * empty text shows every app. Text made only of letters is matched case-insensitively against
     * the spelling pinyinParser.getSelling gives for each name: anywhere inside it, or at its
     * start against the spelling of the text. Any other text must appear in the raw name with
     * matching case.
     */
    private void filterGames(String text) {
        if (text == null) return;
        List<SearchedGame> temp = new ArrayList<>();
        List<SearchedGame> tmpGames = new ArrayList<>();
        // Working on a copy leaves installedGames untouched.
        tmpGames.addAll(installedGames);
        if (TextUtils.isEmpty(text)) {
            temp = tmpGames;
        } else {
            temp.clear();
            // Example: "cal" becomes "CAL" and matches a spelling "Calculator", whose upper case
            // is "CALCULATOR". "cal2" fails the letter test, so the name as written must contain
            // "cal2".
            if (text.matches("[a-zA-Z]+")) {
                Log.d("PrivSpacAllAppActivity", "您输入的属于字符类型");
                for (SearchedGame game : tmpGames) {
                    String name = pinyinParser.getSelling(game.getGameName());
                    if (name.toUpperCase().indexOf(text.toUpperCase()) !=-1 ||
                            name.toUpperCase().startsWith(pinyinParser.getSelling(text).toUpperCase())) {
                        temp.add(game);
                        Log.d("1111000===", "name:_" + name);
                        Log.d("1111000===", "gameName:_" + game.gameName);
                    }
                }
            } else {
                for (SearchedGame game : tmpGames) {
                    if (game.getGameName().contains(text)) {
                        temp.add(game);
                    }
                }
            }

        }
        // Sorted every time, so clearing the search restores the alphabetical order that the
        // section headers depend on.
        Collections.sort(temp, pinyinComparator);
        adapter.setGames(temp);
    }

    @Override
    public void onClick(View view) {
        // Handles the toolbar buttons and the buttons of the search bar.
        switch (view.getId()) {
            case R.id.tv_cancel:
            case R.id.iv_back_search_after:
                MobclickAgent.onEvent(context, "applist_searth");
                // inputMethodManager is set only once the search bar has been opened, so before
                // that nothing is cleared here. Clearing the text refilters to the full list
                // through onTextChanged.
                if (searchInput != null && inputMethodManager != null) {
                    searchInput.setText("");
                    inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0); //隐藏键盘
                }
                if (searchLayout != null) {
                    searchLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_remove_input:
                if (searchInput != null) {
                    searchInput.setText("");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_searchApp:
                MobclickAgent.onEvent(context, "applist_searth");
                searchLayout.setVisibility(View.VISIBLE);
                searchInput.requestFocus();
                inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.removeMessages(MSG_LOAD_APPS);
        handler.sendEmptyMessageDelayed(MSG_LOAD_APPS, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * load apps
     */
    private void loadApps() {
        // isLoading is static, so only one load runs across all instances. A request that arrives
        // during a load only dismisses dialogs. The flag is cleared after MSG_SEARCH_DONE is
        // posted.
        if (isLoading) {
            dismissDialogs();
            return;
        }
        isLoading = true;
        if (versionManager == null) {
            versionManager = VersionManagerExt.getInstance();
            versionManager.setContext(context);
        }


        // The load runs off the UI thread; what it builds reaches the screen only through handler
        // messages.
        loadThread = new Thread() {
            public void run() {
                String mCfgRootPath = versionManager.getCfgRootPath();
                String fName = mCfgRootPath + "game_res/3rd/config/cache_list.config";
                File f = new File(fName);
                // hasCacheConfig is written here and read later by loadGameList on this same
                // thread.
                hasCacheConfig = f.exists();
                // With a config and no cache build running, the config is parsed into cachedApps
                // and cachedIndexMap, and installed apps missing from it are then added to the
                // cache. Otherwise readCacheConfig fills cachedAppMap, which the PackageManager
                // pass reads.
                if (hasCacheConfig && !isCacheBuilding) {
                    loadCacheList();
                    cacheInstalledApps();
                } else {
                    readCacheConfig();
                }
                loadGameList();
                // This load's lists, which the load thread no longer changes.
                handler.obtainMessage(MSG_SEARCH_DONE, new Object[]{loadedGames, loadedHotGames}).sendToTarget();
                isLoading = false;
                // queryAppList runs on this thread after the lists are already on their way to the
                // UI.
                if (firstLoad) {
                    versionManager = VersionManagerExt.getInstance();
                    versionManager.setContext(context);
                    queryResult = versionManager.queryAppList();
                    firstLoad = false;
                }
            }
        };
        loadThread.start();
    }

    /**
     * Adds each launchable installed app that cache_list.config lacks to the cache, unless it is a
     * filtered system app. Each icon is saved as a PNG, and all new entries are serialized and
     * passed to VersionManagerExt in one call. It needs loadCacheList first, because
     * cachedIndexMap tells which packages are already cached. isCacheBuilding is true for the
     * duration, and a package that throws is skipped without stopping the loop.
     */
    private void cacheInstalledApps() {
        isCacheBuilding = true;
        // AddGameData's filter map is filled for filteredApp below and cleared at the end.
        AddGameData.fillMFilterMap(context);
        PackageManager pckMan = context.getPackageManager();
        List<ApplicationInfo> packageInfos = null;
        try {
            packageInfos = pckMan.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
        }
        int count = 0;
        if (packageInfos != null) {
            count = packageInfos.size();
        }
        ArrayList<CachedAppInfo> installedApps = null;
        for (int i=0; i<count; i++) {
            try {
                ApplicationInfo info = null;
                if (packageInfos != null && packageInfos.size() > 0) {
                    info = packageInfos.get(i);
                }
                // Packages already in the cache are skipped, so only new ones are written.
                if (cachedIndexMap != null && cachedIndexMap.containsKey(info.packageName)) {
                    continue;
                }
                // Only apps that are both on the filter and flagged as system are dropped; a
                // filtered app the user installed is still cached.
                if (AddGameData.filteredApp(info.packageName) && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
                // Apps without a launch intent are left out.
                if (pckMan.getLaunchIntentForPackage(info.packageName) == null) continue;
                PackageInfo packageInfo;
                packageInfo = pckMan.getPackageInfo(info.packageName, 0);
                String packageName = packageInfo.packageName;
                String version = packageInfo.versionName;
                String gameName;
                Drawable drawable;
                ApplicationInfo applicationInfo = info;
                int versionCode = packageInfo.versionCode;
                gameName = applicationInfo.loadLabel(pckMan).toString();
                drawable = packageInfo.applicationInfo.loadIcon(pckMan);

                // Icons go to game_res/3rd/icon/<package>.png under the app root, and the entry
                // records that path.
                String iconSavePath = versionManager.getAppRootDir() + "game_res/3rd/icon/" + packageName + ".png";
                // An app whose icon or label is missing gets no entry.
                if (drawable != null && gameName != null) {
                    Bitmap bitmap = BaseGameUtil.drawableToBitmap(drawable);
                    GameUtilExt.saveBitmapToFile(bitmap, iconSavePath);
                    if (installedApps == null) {
                        installedApps = new ArrayList<CachedAppInfo>();
                    }
                    CachedAppInfo cachedAppInfo = new CachedAppInfo(packageName, gameName, versionCode, version, iconSavePath, info.flags);
                    installedApps.add(cachedAppInfo);
                }
            } catch (Exception e) {
            }
        }
        // Nothing is written when no new app was found.
        if (installedApps != null && installedApps.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i=0; i<installedApps.size(); i++) {
                sb.append(CachedAppInfo.CacheToSb(installedApps.get(i)));
            }
            Log.v(LOG_TAG, sb.toString() + "---");
            versionManager.addCacheAppInfo(sb.toString());
        }
        AddGameData.clearFilterMap();
        isCacheBuilding = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered in createContentView.
        context.unregisterReceiver(receiver);
        if (installedGames != null)
            installedGames.clear();
        if (gameMap != null)
            gameMap.clear();
        if (cachedAppMap != null)
            cachedAppMap.clear();
        if (hotGames != null)
            hotGames.clear();
        if (cachedApps != null) {
            cachedApps.clear();
        }
        if (cachedIndexMap != null) {
            cachedIndexMap.clear();
        }
        // Dropping every queued message keeps delayed loads, process checks and finish messages
        // from reaching a destroyed activity.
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
     * Collects the provider apps, then lists the installed apps from the cache or the package manager.
     */
    private synchronized void loadGameList() {
        // New lists for each pass, so lists already posted to the UI thread are not changed by a
        // later load.
        loadedGames = new ArrayList<SearchedGame>();
        loadedHotGames = new ArrayList<SearchedGame>();
        gameMap.clear();
        VersionManagerExt versionManager = VersionManagerExt.getInstance();
        versionManager.setContext(context);
        List<SearchedGame> apps = versionManager.getAllProviderApps(false);
        // This app's own package maps to null, so both passes leave it out.
        gameMap.put(context.getPackageName(), null);
        for (SearchedGame app : apps) {
            gameMap.put(app.gameLib, app);
        }

        // The cache pass needs both cache structures filled; an empty or missing cache falls back
        // to asking PackageManager about every app.
        if (hasCacheConfig && cachedIndexMap != null && cachedApps != null && cachedIndexMap.size() > 0 && cachedApps.size() > 0){
            loadAppsFromCache();
        } else {
            loadAppsFromPackageManager();
        }

    }

    private boolean isInPackageList(String packageName) {
        return matchesPackageList(packageName, false);
    }

    /**
     * With exactMatch, a package must equal one of installedPackageNames; without it, containing
     * one is enough, so an entry "com.example.app" also matches "com.example.app.lite". Null
     * matches nothing, and so does any package while the array is empty.
     */
    private boolean matchesPackageList(String packageName, boolean exactMatch) {
        if (packageName == null) return false;
        for (int i = 0; i < installedPackageNames.length; i++) {
            if (exactMatch) {
                if (packageName.equals(installedPackageNames[i])) return true;
            } else {
                if (packageName.contains(installedPackageNames[i]) || packageName.equals(installedPackageNames[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True for packages recorded in defaultAppMap and for any name ending in .stk, .stk1 or .stk2;
     * null or empty is false. defaultAppMap has to be filled first, which both loaders do before
     * their loops.
     */
    private boolean isDefaultApp(String packageName) {
        boolean result = false;
        if (packageName == null || packageName.length() == 0) return false;
        result = defaultAppMap.get(packageName) != null ||
                packageName.endsWith(".stk") ||  //for stk
                packageName.endsWith(".stk1") ||  //for stk
                packageName.endsWith(".stk2");  //for stk
        return result;
    }

    /**
     * A null package counts as blacklisted. Otherwise exact matches with protectedPackages come
     * first, then the semicolon-separated black_list in appsConfig, where an entry matches when
     * the package contains it. Example: black_list "com.a;;com.b" blocks "com.a.x" and "com.b",
     * and the empty middle entry is skipped.
     */
    private boolean isBlacklisted(String packageName) {
        if (packageName == null) return true;
        for (int i = 0; i < protectedPackages.length; i++) {
            if (packageName.equals(protectedPackages[i]))
                return true;
        }
        // From HONEYCOMB on, MODE_MULTI_PROCESS makes the preferences reload values written by
        // another process; they are read again on every call.
        SharedPreferences sp = context.getSharedPreferences("appsConfig", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? MODE_PRIVATE : MODE_MULTI_PROCESS);
        String list = sp.getString("black_list", null);
        Log.v(LOG_TAG, "black_list:" + list);
        if (list != null) {
            String[] black_list = list.split(";");
            if (black_list != null) {
                for (int i = 0; i < black_list.length; i++) {
                    if (black_list[i].length() > 0 && packageName.contains(black_list[i])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Decides whether the stored app_list admits a package. Offline, or with no list stored, every
     * non-empty package passes; otherwise the package must contain a non-empty entry. Example:
     * list "com.a;com.b" admits "com.a.game" and rejects "com.c". Null or empty packages are
     * rejected.
     */
    private boolean isInAppList(String packageName) {
        boolean result = false;
        if (packageName == null || packageName.length() == 0) return false;
        if (!GameUtilExt.getIntance().isNetworkConnected(context)) {
            return true;
        }
        SharedPreferences sp = context.getSharedPreferences("appsConfig", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? MODE_PRIVATE : MODE_MULTI_PROCESS);
        String list = sp.getString("app_list", null);
        if (list == null) return true;
        String[] appList = list.split(";");
        if (appList != null) {
            for (int i = 0; i < appList.length; i++) {
                if (appList[i].length() > 0 && packageName.contains(appList[i])) {
                    return true;
                }
            }
        } else {
            return result;
        }
        return result;
    }

    /**
     * Builds the lists from PackageManager in two passes: first the hot names in
     * installedPackageNames, then every installed app, each taking label and icon from
     * cachedAppMap when it has them. cancelled stops either pass, and a pass that began while
     * searchFinished was false stops once it turns true. Apps added in the first pass are kept out
     * of the second through gameLibMap, and both passes skip provider apps according to gameMap.
     * The non-hot list is sorted at the end.
     */
    private void loadAppsFromPackageManager() {
        PackageManager pckMan = context.getPackageManager();

        // The flag's value at the start decides how the pass treats it: if false, a change to true
        // stops the pass; if true, it is reset to false at the end.
        boolean hasSearched = searchFinished;
        int i = 0;
        List<ApplicationInfo> packageInfos = null;
        try {
            // GET_UNINSTALLED_PACKAGES also returns packages uninstalled with their data kept; a
            // failure here leaves the list null and count at 0.
            packageInfos = pckMan.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
        }

        int count = 0;
        if (packageInfos != null) {
            count = packageInfos.size();
        }
        try {
            // The first ACTION_SENDTO result is replaced at once by the SMS view query, which
            // falls back to ACTION_SENDTO only when nothing handles it. One try covers all three
            // queries, so a failure skips the rest.
            List<ResolveInfo> smsResolves = pckMan.queryIntentActivities(new Intent(Intent.ACTION_SENDTO), 0);
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setType("vnd.android-dir/mms-sms");
            smsResolves = pckMan.queryIntentActivities(it, 0);
            if (smsResolves == null || smsResolves.size() == 0) {
                smsResolves = pckMan.queryIntentActivities(new Intent(Intent.ACTION_SENDTO), 0);
            }
            for (int j = 0; j < smsResolves.size(); j++) {
                ResolveInfo resolveInfo = smsResolves.get(j);
                defaultAppMap.put(resolveInfo.activityInfo.packageName, true);
            }
            List<ResolveInfo> resolves = pckMan.queryIntentActivities(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
            for (int j = 0; j < resolves.size(); j++) {
                ResolveInfo resolveInfo = resolves.get(j);
                defaultAppMap.put(resolveInfo.activityInfo.packageName, true);
            }
            resolves = pckMan.queryIntentActivities(new Intent(Intent.ACTION_DIAL), 0);
            for (int j = 0; j < resolves.size(); j++) {
                ResolveInfo resolveInfo = resolves.get(j);
                defaultAppMap.put(resolveInfo.activityInfo.packageName, true);
            }
        } catch (Exception e) {
        }
        try {
            loadedHotGames.clear();
            VersionManagerExt versionManager = VersionManagerExt.getInstance();
            versionManager.setContext(context);
            // count drives the second pass: the size of the installed list when there is one, else
            // the number of hot names, which are then looked up one by one.
            if (packageInfos != null && packageInfos.size() > 0) {
                count = packageInfos.size();
            } else {
                count = installedPackageNames.length;
            }
            // Packages already added in this pass, so the second loop doesn't list a hot app
            // twice.
            Map<String, String> gameLibMap = new HashMap<>();
            for (i = 0; i < installedPackageNames.length; i++) {
                if (cancelled) {
                    break;
                }
                // A pass that began with searchFinished false stops as soon as searchFinished
                // turns true, which the MSG_ADD_FINISHED handler does. It sorts what it has and
                // posts MSG_UPDATE_LIST with arg1 0, and that handler clears both installedGames
                // and hotGames.
                if (!hasSearched && searchFinished) {
                    Collections.sort(loadedGames, pinyinComparator);
                    handler.removeMessages(MSG_UPDATE_LIST);
                    Message msg = handler.obtainMessage(MSG_UPDATE_LIST);
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                    break;
                }
                if (gameLibMap.containsKey(installedPackageNames[i])) continue;
                if (gameMap.containsKey(installedPackageNames[i])) continue;
                try {
                    String version = null;
                    String gameName = null;
                    Drawable drawable = null;
                    String gameLib = null;
                    int versionCode = 0;
                    // Cached label, version and icon are used when the package is in the cache and
                    // its saved icon decodes; otherwise drawable stays null and PackageManager
                    // fills in below.
                    if (cachedAppMap.containsKey(installedPackageNames[i])) {
                        CachedAppInfo app = cachedAppMap.get(installedPackageNames[i]);
                        gameName = app.gameName;
                        gameLib = app.gameLib;
                        version = app.verName;
                        versionCode = app.verCode;
                        if (app.icon != null && new File(app.icon).exists()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(app.icon);
                            if (bitmap != null) {
                                drawable = new BitmapDrawable(context.getResources(), bitmap);
                            } else {
                                drawable = null;
                            }
                        } else {
                            drawable = null;
                        }
                    }
                    // Throws for a package that isn't installed, and the catch below skips it.
                    PackageInfo packageInfo = pckMan.getPackageInfo(installedPackageNames[i], 0);
                    if(drawable == null || gameName == null) {
                        if(packageInfo != null) {
                            gameName = packageInfo.applicationInfo.loadLabel(pckMan).toString();
                            gameLib = packageInfo.packageName;
                            version = packageInfo.versionName;
                            versionCode = packageInfo.versionCode;
                            if (hasCacheConfig) {
                                drawable = packageInfo.applicationInfo.loadIcon(pckMan);
                            }
                        }
                        // With a config, an app whose icon can't be loaded is dropped; without
                        // one, icons stay null here and getView loads them when the row is drawn.
                        if ((drawable == null && hasCacheConfig) || gameName == null) continue;
                    }
                    // The id is the hash of name plus package, as text. The fields below give
                    // every listed app the same fixed defaults, with savePath set to its installed
                    // APK path.
                    SearchedGame game = new SearchedGame("" + (gameName + gameLib).hashCode(), version, "0",
                            gameName, gameLib, 1, 1, 0, 1);
                    game.version = versionCode + "";
                    game.iconDrawable = drawable;
                    game.downloadStatus = 1;
                    game.icon = versionManager.getIconSavePath(game);
                    game.dmd5 = "";
                    game.omd5 = "";
                    game.nmd5 = "";
                    game.downloadType = 0;
                    game.autodl = false;
                    game.forceUpdate = "0";
                    game.size = 0;
                    game.savePath = GameUtilExt.getIntance().getInstalledApkPath(gameLib);
                    game.cid = 0;
                    game.sid = 0;
                    game.patch = false;
                    game.notifyTitle = "";
                    game.notifyMsg = "";
                    game.nettype = 1;
                    game.level = "1";
                    game.appProvider = null;
                    gameLibMap.put(gameLib, gameLib);
                    String spelling = this.pinyinParser.getSelling(game.gameName);
                    // The first letter of the spelling picks the section: "W" for a spelling
                    // starting with "w", "#" for one starting with a digit or a sign. An empty
                    // spelling throws here, and the catch skips the app.
                    String sortString = spelling.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        game.setSortLetters(sortString.toUpperCase());
                    } else {
                        game.setSortLetters("#");
                    }
                    // A name from installedPackageNames contains itself, so apps from this pass
                    // normally go to the hot list.
                    if (isInPackageList(game.gameLib)) {
                        loadedHotGames.add(game);
                    } else {
                        loadedGames.add(game);
                        if ((loadedGames.size() + 1) % 10 == 0) {
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Second pass over every installed app; the hot ones are skipped through gameLibMap.
            for (i = 0; i < count; i++) {
                try {
                    if (cancelled) {
                        break;
                    }
                    if (!hasSearched && searchFinished) {
                        Collections.sort(loadedGames, pinyinComparator);
                        handler.removeMessages(MSG_UPDATE_LIST);
                        Message msg = handler.obtainMessage(MSG_UPDATE_LIST);
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                try {
                    ApplicationInfo info = null;
                    if (packageInfos != null && packageInfos.size() > 0) {
                        info = packageInfos.get(i);
                    } else {
                        // Without an installed list, the hot names are looked up instead; a
                        // missing one throws and is skipped.
                        info = pckMan.getApplicationInfo(installedPackageNames[i], 0);
                    }
                    String version = null;
                    String gameName = null;
                    Drawable drawable = null;
                    ApplicationInfo applicationInfo = info;
                    String gameLib = null;
                    int versionCode = 0;
                    if (cachedAppMap.containsKey(applicationInfo.packageName)) {
                        CachedAppInfo app = cachedAppMap.get(applicationInfo.packageName);
                        gameName = app.gameName;
                        gameLib = app.gameLib;
                        version = app.verName;
                        versionCode = app.verCode;
                        if (app.icon != null && new File(app.icon).exists()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(app.icon);
                            if (bitmap != null) {
                                drawable = new BitmapDrawable(context.getResources(), bitmap);
                            } else {
                                drawable = null;
                            }
                        } else {
                            drawable = null;
                        }
                    }

                    int installedVersionCode = 0;
                    PackageInfo packageInfo = pckMan.getPackageInfo(applicationInfo.packageName, 0);
                    if (packageInfo == null) continue;
                    installedVersionCode = packageInfo.versionCode;
                    // Default handlers and system apps are never listed.
                    if (isDefaultApp(applicationInfo.packageName)) {
                        continue;
                    }
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                    // System apps have already left at the check above, so each app that the app
                    // list rejects or the black list holds is skipped here.
                    if (!isInAppList(applicationInfo.packageName) || isBlacklisted(applicationInfo.packageName)){
                        if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            continue;
                        }
                    }
                    // Without a usable cached name and icon, package, version name and version
                    // code come from the installed package; the name itself is filled in further
                    // down if it is still empty.
                    if (gameName == null || gameName.length() == 0 || drawable == null) {
                        gameLib = packageInfo.packageName;
                        version = packageInfo.versionName;
                        versionCode = installedVersionCode;
                    }

                    String savePath = GameUtilExt.getIntance().getInstalledApkPath(applicationInfo.packageName);
                    if (gameLibMap.containsKey(gameLib)) {
                        continue;
                    }
                    // A provider entry keeps an app out unless it is type 4, or has cid 0 and no
                    // saved APK file; the null entry for this app's own package always keeps it
                    // out.
                    if (gameMap.containsKey(gameLib)) {
                        if (gameMap.get(gameLib) == null) continue;
                        if (gameMap.get(gameLib).gameType != 4) {
                            if (gameMap.get(gameLib).cid != 0) continue;
                            if (gameMap.get(gameLib).savePath != null && new File(gameMap.get(gameLib).savePath).exists())
                                continue;
                        }
                    }

                    if (gameName == null || gameName.length() == 0)
                        gameName = info.loadLabel(pckMan).toString();
                    // Icons are loaded here only when a config exists; otherwise getView loads
                    // them when the row is drawn.
                    if (drawable == null && hasCacheConfig) {
                        drawable = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
                    }

                    SearchedGame game = new SearchedGame("" + (gameName + gameLib).hashCode(), version, "0",
                            gameName, gameLib, 1, 1, 0, 1);
                    game.version = versionCode + "";
                    game.iconDrawable = drawable;
                    game.downloadStatus = 1;
                    game.icon = versionManager.getIconSavePath(game);
                    game.dmd5 = "";
                    game.omd5 = "";
                    game.nmd5 = "";
                    game.downloadType = 0;
                    game.autodl = false;
                    game.forceUpdate = "0";
                    game.size = 0;
                    game.savePath = "";
                    game.cid = 0;
                    game.sid = 0;
                    game.patch = false;
                    game.notifyTitle = "";
                    game.notifyMsg = "";
                    game.nettype = 1;
                    game.level = "1";
                    game.appProvider = null;
                    // Checked again after the app is built, so an add that finished meanwhile
                    // still stops the pass before this app is listed.
                    if (cancelled) {
                        break;
                    }
                    if (!hasSearched && searchFinished) {
                        handler.removeMessages(MSG_UPDATE_LIST);
                        Collections.sort(loadedGames, pinyinComparator);
                        Message msg = handler.obtainMessage(MSG_UPDATE_LIST);
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                        break;
                    }
                    String spelling = this.pinyinParser.getSelling(game.gameName);
                    String sortString = spelling.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        game.setSortLetters(sortString.toUpperCase());
                    } else {
                        game.setSortLetters("#");
                    }
                    // Only apps with a launch intent are listed.
                    try {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(gameLib);
                        if (intent != null) {
                            loadedGames.add(game);
                        }
                    } catch (Exception e) {
                    }
                    if ((loadedGames.size() + 1) % 10 == 0) {
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the pass began with searchFinished true, the flag is cleared here, so the
        // MSG_SEARCH_DONE posted next applies this pass's lists. A pass that stopped early leaves
        // it true, and MSG_SEARCH_DONE then keeps the lists that MSG_UPDATE_LIST emptied.
        if (hasSearched)
            searchFinished = false;
        cancelled = false;
        Collections.sort(loadedGames, pinyinComparator);
    }

    /**
     * Builds the lists from cachedApps instead of querying each installed package: the hot names
     * come first through cachedIndexMap, then each cache entry that passes the filters.
     * toSearchedGame checks that the package is still installed and fills in whatever the cache
     * lacks. Partial hot lists are posted to the UI while the first loop runs.
     */
    private void loadAppsFromCache() {
        PackageManager pckMan = context.getPackageManager();

        int i = 0;
        try {
            // The same default-handler lookup as in the PackageManager pass, needed by
            // isDefaultApp below.
            List<ResolveInfo> smsResolves = pckMan.queryIntentActivities(new Intent(Intent.ACTION_SENDTO), 0);
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setType("vnd.android-dir/mms-sms");
            smsResolves = pckMan.queryIntentActivities(it, 0);
            if (smsResolves == null || smsResolves.size() == 0) {
                smsResolves = pckMan.queryIntentActivities(new Intent(Intent.ACTION_SENDTO), 0);
            }
            for (int j = 0; j < smsResolves.size(); j++) {
                ResolveInfo resolveInfo = smsResolves.get(j);
                defaultAppMap.put(resolveInfo.activityInfo.packageName, true);
            }
            List<ResolveInfo> resolves = pckMan.queryIntentActivities(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
            for (int j = 0; j < resolves.size(); j++) {
                ResolveInfo resolveInfo = resolves.get(j);
                defaultAppMap.put(resolveInfo.activityInfo.packageName, true);
            }
            resolves = pckMan.queryIntentActivities(new Intent(Intent.ACTION_DIAL), 0);
            for (int j = 0; j < resolves.size(); j++) {
                ResolveInfo resolveInfo = resolves.get(j);
                defaultAppMap.put(resolveInfo.activityInfo.packageName, true);
            }
        } catch (Exception e) {
        }
        try {
            // searchFinished stays true for the whole cache pass and is reset at the end.
            // MSG_SEARCH_DONE is posted only after this returns, so it sees false and applies the
            // new list.
            searchFinished = true;
            loadedHotGames.clear();
            VersionManagerExt versionManager = VersionManagerExt.getInstance();
            versionManager.setContext(context);
            for (i = 0; i < installedPackageNames.length; i++) {

                if (gameMap.containsKey(installedPackageNames[i])) continue;
                SearchedGame game = null;
                try {
                    // A hot name missing from the cache produces no row in this pass.
                    if (cachedIndexMap.containsKey(installedPackageNames[i])) {
                        Integer index = cachedIndexMap.get(installedPackageNames[i]);
                        game = toSearchedGame(cachedApps.get(index));
                    }
                    if (game != null && isInPackageList(game.gameLib)) {
                        loadedHotGames.add(game);
                        // After the add, a size of 9 gives (9+1) % 10 == 0, so copies go out at
                        // sizes 9, 19, 29 and so on. Removing the pending message first leaves
                        // only the latest copy in the queue, and the copy keeps the UI's list
                        // apart from the one this loop keeps growing.
                        if ((loadedHotGames.size() + 1) % 10 == 0) {
                            handler.removeMessages(MSG_UPDATE_LIST);
                            Message msg = handler.obtainMessage(MSG_UPDATE_LIST);
                            msg.arg1 = loadedHotGames.size();
                            msg.obj = new ArrayList<SearchedGame>(loadedHotGames);
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, e.getLocalizedMessage() + " ==");
                }
            }
            int count = 0;
            // loadGameList calls this only with a non-empty cachedApps, so count is its size.
            if (cachedApps != null && cachedApps.size() > 0) {
                count = cachedApps.size();
            } else {
                count = installedPackageNames.length;
            }
            for (i = 0; i < count; i++) {
                CachedAppInfo app = cachedApps.get(i);
                // Filters in order: black list, app list, provider apps and this app itself, the
                // exact hot names already handled above, default handlers, then system apps.
                if (isBlacklisted(app.gameLib)) continue;
                if (!isInAppList(app.gameLib)) continue;
                if (gameMap.containsKey(app.gameLib)) continue;
                if (matchesPackageList(app.gameLib, true)) continue;
                if (isDefaultApp(app.gameLib)) continue;
                if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
                // Null when the package is no longer installed, so stale cache entries are
                // dropped.
                SearchedGame game = toSearchedGame(app);
                if (game != null) {
                    loadedGames.add(game);
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "," + "Exception:"+e.getLocalizedMessage());
        }
        if (searchFinished)
            searchFinished = false;
        cancelled = false;

    }

    /**
     * Turns a cache entry into a list row, or returns null. An app is taken when gameMap lacks it,
     * or its provider entry is type 4, or it has cid 0 and no saved APK file; this app's own null
     * entry and other provider apps give null, as does a package PackageManager can't find. The
     * cached icon file is used when it decodes. If the icon or the name is missing, label,
     * package, versions and icon are all reloaded from the installed package. The section letter
     * is copied from the cache entry, not recomputed.
     */
    private SearchedGame toSearchedGame(CachedAppInfo app) {
        SearchedGame game = null;
        String savePath = GameUtilExt.getIntance().getInstalledApkPath(app.gameLib);
        if (!gameMap.containsKey(app.gameLib) || (gameMap.get(app.gameLib) != null
                    && (gameMap.get(app.gameLib).gameType == 4 || (gameMap.get(app.gameLib).cid == 0 && (gameMap.get(app.gameLib).savePath == null
                        || !new File(gameMap.get(app.gameLib).savePath).exists())))))  {

            String gameName = app.gameName;
            String gameLib = app.gameLib;
            String version = app.verName;
            int versionCode = app.verCode;
            Drawable drawable = null;
            if (app.icon != null && new File(app.icon).exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(app.icon);
                if (bitmap != null) {
                    drawable = new BitmapDrawable(context.getResources(), bitmap);
                } else {
                    drawable = null;
                }
            }
            if (packageManager == null ) {
                packageManager = context.getPackageManager();
            }
            PackageInfo packageInfo = null;
            try {
                // A missing package throws NameNotFoundException and leaves packageInfo null.
                packageInfo = packageManager.getPackageInfo(app.gameLib, 0);
            } catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            } catch (Exception e) {

            }
            if (packageInfo == null) {
                return null;
            }
            if(drawable == null || gameName == null) {
                if(packageInfo != null) {
                    gameName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    gameLib = packageInfo.packageName;
                    version = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                    drawable = packageInfo.applicationInfo.loadIcon(packageManager);
                }
            }

            game = new SearchedGame("" + (gameName + gameLib).hashCode(), version, "0",
                        gameName, gameLib, 1, 1, 0, 1);
            game.version = versionCode+"";
            game.iconDrawable = drawable;
            game.downloadStatus = 1;
            // loadApps sets versionManager before the load starts; this only fills it when it is
            // still null.
            if (versionManager == null) {
                versionManager = VersionManagerExt.getInstance();
                versionManager.setContext(context);
            }
            game.icon = versionManager.getIconSavePath(game);
            game.dmd5 = "";
            game.omd5 = "";
            game.nmd5 = "";
            game.downloadType = 0;
            game.autodl = false;
            game.forceUpdate = "0";
            game.size = 0;
            game.savePath = savePath;
            game.cid = 0;
            game.sid = 0;
            game.patch = false;
            game.notifyTitle = "";
            game.notifyMsg = "";
            game.nettype = 1;
            game.level = "1";
            game.appProvider = null;
            game.setSortLetters(app.getSortLetters());
        }
        return game;
    }

    /**
     * Returns true when called again within one second of the last accepted click.
     */
    private boolean isClickTooFrequent() {
        long now = System.currentTimeMillis();
        // Example: a tap accepted at 5000 ms; a tap at 5600 is dropped and leaves lastClickTime at
        // 5000, so taps count again from 6000 on.
        if (now - lastClickTime < 1000L) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Shows hotGames first, read from the activity field, then the adapter's own copy of the
     * non-hot list, with letter headers between sections. Positions below hotGames.size() are hot
     * rows; the rest map to games at the position minus that size. As a SectionIndexer it uses the
     * character code of each row's sort letter as the section number.
     */
    public class GameListAdapter extends BaseAdapter implements SectionIndexer {
        private List<SearchedGame> games = new ArrayList<>();

        public void setGames(List<SearchedGame> list) {
            // The list is copied, so later changes to the caller's list leave the rows alone until
            // setGames runs again.
            games.clear();
            games.addAll(list);
            notifyDataSetChanged();
        }

        public List<SearchedGame> getGames() {
            return games;
        }

        @Override
        public int getCount() {
            // Hot rows plus non-hot rows; hotGames is read at each call.
            return games.size() + hotGames.size();
        }

        @Override
        public Object getItem(int position) {
            return games.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (position == games.size()) {
                for (int j = 0; j < games.size(); j++) {
                    Log.d(LOG_TAG, games.get(j).getGameName() + "--");
                }
            }
            Log.d(LOG_TAG, "position:_" + position + "  count:_" + getCount() + "  size:_" + games.size());
            ViewHolder viewHolder;
            String pkgName = context.getPackageName();
            if (packageManager == null) {
                packageManager = context.getPackageManager();
            }
            // Rows are recycled, and the ViewHolder in the tag saves repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.add_game_list_item_all_app2, null);

                viewHolder = new ViewHolder();
                viewHolder.headerLayout = convertView.findViewById(R.id.game_item_header_layout);
                viewHolder.headerText = (TextView) convertView.findViewById(R.id.game_item_header);
                viewHolder.itemLayout = convertView.findViewById(R.id.game_item_ll);
                viewHolder.header2Layout = convertView.findViewById(R.id.game_item_header2_layout);
                viewHolder.header2Text = (TextView) convertView.findViewById(R.id.game_item_header2);

                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.add_game_iv);
                viewHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_icon));
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.add_game_tv);
                viewHolder.descText = (TextView) convertView.findViewById(R.id.app_desc);

                viewHolder.dividerView = convertView.findViewById(R.id.list_divider);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (position < hotGames.size()) {
                SearchedGame game = hotGames.get(position);
                // The hot section header, with its row count, appears only on the first hot row;
                // the letter header is hidden on every hot row.
                if (position == 0) {
                    viewHolder.headerLayout.setVisibility(View.GONE);
                    viewHolder.header2Layout.setVisibility(View.VISIBLE);
                    viewHolder.header2Text.setText("热门应用" + "(" + hotGames.size() + ")");
                } else {
                    viewHolder.header2Layout.setVisibility(View.GONE);
                    viewHolder.headerLayout.setVisibility(View.GONE);
                }
                // A missing icon is loaded once from the installed package and stored on the game,
                // so later binds reuse it.
                if(hotGames.get(position).iconDrawable == null) {
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(hotGames.get(position).gameLib, 0);
                        if (packageInfo != null) {
                            hotGames.get(position).iconDrawable = packageInfo.applicationInfo.loadIcon(packageManager);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                viewHolder.iconView.setImageDrawable(hotGames.get(position).iconDrawable);
                viewHolder.nameText.setText(hotGames.get(position).gameName);
                viewHolder.descText.setVisibility(View.VISIBLE);
                String desc = packageDescriptions.get(hotGames.get(position).getGameLib());
                viewHolder.descText.setText(desc);
            } else {
                int modelPos = position - hotGames.size();
                SearchedGame game = games.get(modelPos);
                // Example with sort letters A, A, B: modelPos 0 has section 65, whose first row is
                // 0, so it shows "A"; modelPos 1 shows no header; modelPos 2 has section 66, first
                // found at 2, so it shows "B".
                int previousSection = getSectionForPosition(modelPos);
                int nextSection = getSectionForPosition(modelPos + 1);
                if (modelPos == getPositionForSection(previousSection)) {
                    // The first non-hot row also carries the section header, whose label depends
                    // on whether hot rows exist and which shows the count of non-hot rows.
                    if(modelPos == 0){
                        viewHolder.headerLayout.setVisibility(View.VISIBLE);
                        viewHolder.header2Layout.setVisibility(View.VISIBLE);
                        viewHolder.headerText.setText(game.getSortLetters().substring(0, 1));
                        if(hotGames.size() == 0) {
                            viewHolder.header2Text.setText("所有应用" + "(" + games.size() + ")");
                        } else {
                            viewHolder.header2Text.setText("其他应用" + "(" + games.size() + ")");
                        }
                    } else {
                        viewHolder.headerLayout.setVisibility(View.VISIBLE);
                        viewHolder.header2Layout.setVisibility(View.GONE);
                        viewHolder.headerText.setText(game.getSortLetters().substring(0, 1));
                    }
                } else {
                    viewHolder.headerLayout.setVisibility(View.GONE);
                    viewHolder.header2Layout.setVisibility(View.GONE);
                }
                if(games.get(modelPos).iconDrawable == null) {
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(games.get(modelPos).gameLib, 0);
                        if (packageInfo != null) {
                            games.get(modelPos).iconDrawable = packageInfo.applicationInfo.loadIcon(packageManager);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                viewHolder.iconView.setImageDrawable(games.get(modelPos).iconDrawable);
                viewHolder.nameText.setText(games.get(modelPos).gameName);
                // Descriptions appear only on hot rows.
                viewHolder.descText.setVisibility(View.GONE);
            }
            // A new listener is set on each bind. position is the one bound here, and the game is
            // looked up in the current lists when the tap happens.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(isClickTooFrequent()) {
                        return;
                    }
                    showAddingDialog();
                    String gameLib;
                    SearchedGame game;
                    if (position < hotGames.size()) {
                        game = hotGames.get(position);
                    } else {
                        game = games.get(position - hotGames.size());
                    }
                    gameLib = game.gameLib;
                    VersionManagerExt versionManager = VersionManagerExt.getInstance();
                    Log.e("Tongjisdk", "460||"+gameLib+"||app_add_a000||1||null||null||null||null||null||");
                    versionManager.setContext(context);
                    // With SORT_MODE_0 or a banner style set, the tapped package is removed from
                    // PlatformGameCache.outGames. The loop runs backwards so that a removal
                    // doesn't shift entries not yet checked.
                    if (listStyle == SORT_MODE_0 || bannerStyle != -1) {
                        List<SearchedGame> outGamesList = PlatformGameCache.outGames;
                        if (outGamesList != null && outGamesList.size() > 0) {
                            for (int i = outGamesList.size() - 1; i >= 0; i--) {
                                if (outGamesList.get(i).gameLib.equals(gameLib))
                                    outGamesList.remove(i);
                            }
                            PlatformGameCache.outGames = outGamesList;
                        }
                    }

                    // finalGame carries the tapped game into the add thread.
                    final SearchedGame finalGame = game;
                    addThread = new Thread() {
                        @Override
                        @SuppressLint("InvalidWakeLockTag")
                        public void run() {
                            try {
                                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                                // The wake lock is static; one left by an earlier add is released
                                // before a new one is taken. SCREEN_BRIGHT_WAKE_LOCK keeps the
                                // screen on during copy and install, and ON_AFTER_RELEASE keeps it
                                // lit a little longer after release.
                                if (wakeLock != null) {
                                    wakeLock.release();
                                    wakeLock = null;
                                }
                                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, PrivSpacAllAppActivity.class.getSimpleName());
                                wakeLock.acquire();

                                String savePath;
                                // needCopyApk decides whether the APK is first copied to the path
                                // getApkSavePath gives or used where it is installed.
                                if (versionManager.needCopyApk(context, gameLib)) {
                                    GameUtilExt.getIntance().copyInstalledApk(gameLib);
                                    savePath = versionManager.getApkSavePath(gameLib);
                                } else {
                                    savePath = GameUtilExt.getIntance().getInstalledApkPath(gameLib);
                                }
                                // Opening the APK as a zip throws for an unreadable or invalid
                                // file, which leads to the failure catch; a missing classes.dex is
                                // only logged.
                                ZipFile zipFile = new ZipFile(savePath);
                                ZipEntry zipEntry = zipFile.getEntry("classes.dex");
                                if (zipEntry == null) {
                                    Log.d("PrivSpacAllAppActivity", "no classes.dex continue apk = " + savePath);
                                }
                                zipFile.close();

                                boolean result = true;
                                // An app that is already a provider app isn't installed again; its
                                // entries in the app list and upgrade list files are rewritten
                                // with gtype 1, cid 0 and the new save path.
                                if (gameMap.containsKey(gameLib)) {
                                    HashMap<String, String> values = new HashMap<>();
                                    values.put("gtype", String.valueOf(1));
                                    values.put("cid", String.valueOf(0));
                                    values.put("savepath", savePath);
                                    versionManager.editAppListFileDetail(finalGame.gameId, gameLib, values, versionManager.getAppListFilePath());
                                    versionManager.editAppListFileDetail(finalGame.gameId, gameLib, values, versionManager.getUpgradeListFilePath());
                                } else {
                                    // For this one package, a local APK from AppInstallHelper is
                                    // installed when it exists. Every other package is copied from
                                    // its installed APK and installed from the copy; installApp
                                    // returning 0 counts as success.
                                    if (TextUtils.equals(gameLib, "com.tencent.mm") && AppInstallHelper.hasLocalApk(context, "com.tencent.mm")) {
                                        savePath = AppInstallHelper.getLocalApkPath(context, "com.tencent.mm");
                                        if (new File(savePath).exists()) {
                                            result = GameSdk.getInstance().installApp(savePath, 0) == 0;
                                        }
                                    } else {
                                        GameUtilExt.getIntance().copyInstalledApk(gameLib);
                                        savePath = versionManager.getApkSavePath(gameLib);

                                        Log.d("apkSavePath = ", savePath);
                                        result = GameSdk.getInstance().installApp(savePath, 0) == 0;
                                    }

                                    // On failure the dialog closes, a toast shows and the thread
                                    // returns; the finally block still releases the wake lock.
                                    if (!result) {
                                        dismissDialogs();
                                        showToast("添加失败,请重试");
                                        return;
                                    } else {
                                        // The stored set is copied before adding to it, so the set
                                        // returned by the store isn't changed in place.
                                        Set<String> set = SpUtils2.getStringSet(context, "0");
                                        Set<String> temp = new HashSet<>();
                                        temp.addAll(set);
                                        temp.add(gameLib);
                                        SpUtils2.putStringSet(context, "0", temp);

                                        // Any icon is drawn into a bitmap (launcher icons are
                                        // often adaptive, not BitmapDrawables, as the other add
                                        // screen handles them). A null icon fails in the save and
                                        // is handled by the failure catch below.
                                        Bitmap bitmap = BaseGameUtil.drawableToBitmap(finalGame.iconDrawable);
                                        GameUtilExt.saveBitmapToFile(bitmap, finalGame.icon);
                                        finalGame.appProvider = null;
                                        finalGame.savePath = savePath;
                                        // The game is written to the app list file with its new
                                        // save path, then AppListSyncer runs.
                                        versionManager.addToAppListFile(finalGame);
                                        AppListSyncer.sync(context);
                                    }
                                }
                                // Steps after any add: login SDK import, addGame when appInfoMeta
                                // returns true, and an APP_STATUS_ADD notice.
                                GameUtilExt.getIntance().checkAndImportLoginSdk(context, gameLib);
                                if(GameUtilExt.getIntance().appInfoMeta(gameLib, context)) {

                                    GameUtilExt.getIntance().addGame(context);
                                }
                                versionManager.notifyAppStatus(gameLib, VersionManagerExt.APP_STATUS_ADD);
                                // When this package was added without a local APK, a
                                // connectivity-change broadcast is forwarded to it through
                                // GameSdk.
                                if (gameLib.equals("com.tencent.mm") && !AppInstallHelper.hasLocalApk(context, "com.tencent.mm")) {
                                    ArrayList<String> pkgs = new ArrayList<>();
                                    Intent intent = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
                                    pkgs.add("com.tencent.mm");
                                    GameSdk.getInstance().forwardBroadcast(intent, pkgs);
                                }

                                // The caller receives RESULT_OK with the package name in the pkg
                                // extra.
                                Intent intent = new Intent();
                                intent.putExtra("pkg", gameLib);

                                setResult(RESULT_OK, intent);
                                dismissDialogs();
                                finish();
                            } catch (Exception e){
                                e.printStackTrace();
                                Log.d(LOG_TAG, String.valueOf(e.getMessage()));
                                Log.d(LOG_TAG, e.toString());
                                dismissDialogs();
                                ToastUtil.show(context, "添加失败,请重试");
                                handler.removeMessages(MSG_ADD_FAILED);
                                handler.sendEmptyMessage(MSG_ADD_FAILED);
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
            });

            return convertView;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Scans from the start and returns the first row whose upper-cased sort letter has the
            // character code sectionIndex, or -1 if there is none. Example: sectionIndex 66 finds
            // the first row sorted under "B".
            for (int i = 0; i < getCount(); i++) {
                String sortStr = games.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // A row's section is the character code of its sort letter, so "C" gives 67; past the
            // end of games it is -1.
            if (position < games.size()) {
                return games.get(position).getSortLetters().charAt(0);
            }
            return -1;
        }

        @Override
        public Object[] getSections() {
            return null;
        }
    }

    /**
     * Views of one row, kept in the row's tag by getView.
     */
    class ViewHolder {
        View itemLayout;
        ImageView iconView;
        TextView nameText;
        TextView descText;
        View headerLayout;
        View dividerView;
        TextView headerText;
        View header2Layout;
        TextView header2Text;
        View spacerView;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search, and clearing the text refilters to the full list
        // through onTextChanged; only a second back leaves the screen.
        if(searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            searchInput.getText().clear();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change of text refilters; the clear button shows only while there is text.
        filterGames(s.toString());
        if (!TextUtils.isEmpty(s.toString())) {
            clearInputButton.setVisibility(View.VISIBLE);
        } else {
            clearInputButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the adding dialog on first use from resources looked up by name, with a spinning
     * image and a fixed message. Back presses are consumed and outside taps ignored, so only
     * dismissDialogs closes it. dismissDialogs also drops the instance, so the next call builds it
     * anew; a dialog already showing is not shown again.
     */
    public void showAddingDialog() {
        if (addingDialog == null) {
            View customView = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("custom_progress_dialog", "layout", context.getPackageName()), null, false);
            context.getResources().getIdentifier("custom_progress_dialog_layout01", "id", context.getPackageName());
            ImageView img = (ImageView) customView.findViewById(context.getResources().getIdentifier("custom_progress_dialog_img", "id", context.getPackageName()));
            int res = context.getResources().getIdentifier("spinner", "drawable", context.getPackageName());
            img.setImageDrawable(context.getResources().getDrawable(res));
            int anim = context.getResources().getIdentifier("progress_animator", "anim", context.getPackageName());
            Animation loadAnimation = AnimationUtils.loadAnimation(context, anim);
            img.startAnimation(loadAnimation);
            TextView textView = (TextView) customView.findViewById(context.getResources().getIdentifier("progress_note", "id", context.getPackageName()));
            int resId = context.getResources().getIdentifier("adding", "string", context.getPackageName());
            textView.setText(resId);
            int styleId = context.getResources().getIdentifier("custom_dialog_theme", "style", context.getPackageName());
            addingDialog = new Dialog(context, styleId);

            int backgroundId = context.getResources().getIdentifier("dialog_transparent_bg", "drawable", context.getPackageName());
            addingDialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(backgroundId));
            addingDialog.setContentView(customView);
            addingDialog.setCanceledOnTouchOutside(false);
            addingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            LinearLayout ll_more_info = (LinearLayout) customView.findViewById(context.getResources().getIdentifier("ll_more_info", "id", context.getPackageName()));
            ImageView iv_more_info = (ImageView) customView.findViewById(context.getResources().getIdentifier("iv_more_info", "id", context.getPackageName()));

        }
        if (!addingDialog.isShowing()) {
            addingDialog.show();
        }
    }

    /**
     * Builds a new non-cancelable spinner on each call and stores it where dismissDialogs can
     * cancel it.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(context);
        String cleaning = context.getResources().getString(context.getResources().getIdentifier("ad_cleaning", "string", context.getPackageName()));
        progressDialog.setTitle(cleaning);
        String waiting = context.getResources().getString(context.getResources().getIdentifier("ad_cleaning_pls_wait", "string", context.getPackageName()));
        progressDialog.setMessage(waiting);
        progressDialog.setCancelable(false);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.show();
    }

    /**
     * Called from both the UI thread and the add thread. The progress dialog is cancelled but
     * kept, while the adding dialog is cancelled and forgotten.
     */
    private void dismissDialogs() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        if (addingDialog != null) {
            addingDialog.cancel();
            addingDialog = null;
        }
    }

    /*检测游戏进程*/
    public boolean isGameProcessRunning(String packageName) {
        // True when a running process has the pid stored under currentGameProcess in gameInfo;
        // with nothing stored, the pid read is 0.
        int currentGameProcess = context.getSharedPreferences("gameInfo", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB? MODE_PRIVATE:MODE_MULTI_PROCESS).getInt("currentGameProcess", 0);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (currentGameProcess == appProcess.pid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads cache_list.config into cachedAppMap once per activity: a filled map returns at once,
     * and a missing or blank file leaves it empty. The file's lines are joined without line breaks
     * and pull-parsed. Each glist tag, in any letter case, gives one entry keyed by its glib
     * attribute, and a later duplicate replaces an earlier one.
     */
    private void readCacheConfig() {
        VersionManagerExt mgr = VersionManagerExt.getInstance();
        mgr.setContext(context);
        Context context = this.context;
        String mCfgRootPath = mgr.getCfgRootPath();
        String fName = mCfgRootPath + "game_res/3rd/config/cache_list.config";
        File f = new File(fName);
        PackageManager pckMan = context.getPackageManager();
        if (cachedAppMap.size() > 0) return;
        if (f.exists()) {
            StringBuilder sb = new StringBuilder();
            try {
                InputStreamReader isr = new InputStreamReader(
                        new FileInputStream(f), "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                isr.close();
            } catch (Exception e) {
                Log.d(LOG_TAG, "e=" + e);
            }
            String content = sb.toString();
            ByteArrayInputStream bais;
            try {
                if (content.trim().equals("")) return;
                bais = new ByteArrayInputStream(content.getBytes());
            } catch (Exception e) {
                Log.d(LOG_TAG, "parseAppDetails e" + e);
                e.printStackTrace();
                return;
            }
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(bais, "UTF-8");
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            if (parser.getName().equalsIgnoreCase("glist")) {
                                String version = parser.getAttributeValue(null, "gver");
                                String versionName = parser.getAttributeValue(null, "gvname");
                                String appName = parser.getAttributeValue(null, "gname");
                                String appPackageName = parser.getAttributeValue(null, "glib");
                                String savePath = parser.getAttributeValue(null, "savepath");
                                String icon = parser.getAttributeValue(null, "ppath");
                                String flag = parser.getAttributeValue(null, "flag");
                                int gameVersion = 0;
                                int flags = 0;
                                // gver and flag fall back to 0 when they aren't integers, and flag
                                // is parsed only after gver succeeds: gver "12" with flag "x"
                                // gives 12 and 0, while gver "x" with flag "1" gives 0 and 0.
                                try {
                                    gameVersion = Integer.parseInt(version);
                                    try {
                                        flags = Integer.parseInt(flag);
                                    } catch (Exception e) {
                                    }
                                } catch (Exception e) {
                                }

                                CachedAppInfo cachedAppInfo = new CachedAppInfo(
                                        appPackageName, appName, gameVersion, versionName, icon, flags);
                                cachedAppMap.put(appPackageName, cachedAppInfo);
                            }
                            break;
                    }
                    event = parser.next();
                }
                bais.close();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads every cache entry without filtering, sorts the list through AddGameData, and indexes
     * each package by its position in the sorted list. It must run before cacheInstalledApps,
     * which skips packages found in cachedIndexMap.
     */
    private void loadCacheList() {
        VersionManagerExt mgr = VersionManagerExt.getInstance();
        mgr.setContext(context);
        Context context = this.context;
        String fName = mgr.getCfgRootPath() + "game_res/3rd/config/cache_list.config";
        cachedApps = AddGameData.parseAppDetailsNoFilter(context, fName);
        cachedApps = AddGameData.getSortedCacheApps(context, cachedApps);
        cachedIndexMap = new HashMap<String, Integer>();
        for (int i=0; i<cachedApps.size(); i++) {
            cachedIndexMap.put(cachedApps.get(i).gameLib, i);
        }
    }


    /**
     * Looks up the list and empty-state views and sets the empty-state message.
     */
    private void findViews(){
        noAppText = (TextView)rootView.findViewById(R.id.add_game_no_apk_text);
        noAppText.setText(R.string.no_installed_app);
        noAppLayout = rootView.findViewById(R.id.add_game_no_apk_layout);
        listView = (ListView)rootView.findViewById(R.id.add_game_lv);
        listLayout = rootView.findViewById(R.id.add_game_list_layout);
    }

    /**
     * While a cache load is still posting partial hot lists (currentCount above zero), coming to
     * rest on the last row shows a loading toast. pos and ypos remember the row and screen offset
     * of the last toast, so resting again at the same spot doesn't toast twice in a row; every
     * other state change resets them.
     */
    private void setScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int pos = 0;
            int ypos = 0;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && currentCount > 0) {
                        View v = view.getChildAt(view.getChildCount() - 1);
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int y = location[1];
                        if (view.getLastVisiblePosition() != pos && ypos != y) {
                            String loadingStr =view.getContext().getResources().getString(view.getContext().getResources().getIdentifier("loading", "string", view.getContext().getPackageName()));
                            Toast.makeText(view.getContext(), loadingStr, Toast.LENGTH_SHORT).show();
                            pos = view.getLastVisiblePosition();
                            ypos = y;
                            return;
                        }
                    }
                }
                pos = 0;
                ypos = 0;
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }
}

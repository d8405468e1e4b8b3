/*
 * Shows the device's apps that have not been added yet, lets the user narrow them by label or
 * pinyin, and adds a tapped app on a background thread. loadData starts AppSearcher off the main
 * thread. Its done callbacks are posted to the main-thread handler, where updateAppList drops
 * packages already counted in mAddedCounts, sorts the rest and sends message 4 to load them into
 * the adapter. Typing reruns filterApps over mAllApps. A tap checks ABI and signature, then either
 * updates an already added package or stores a new one, sets the result and finishes.
 */
package com.selrinor.da.nui.abi;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

import com.android.app.resource.R;
import com.android.app.sign.SVM;
import com.android.app.sign.SVS;
import com.android.helper.PackageHelper;
import com.selrinor.da.nui.AppComparator;
import com.selrinor.da.nui.AppInfo;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.PinyinConverter;
import com.selrinor.diagnostics.VersionManager;
import com.selrinor.da.nui.ad.model.AddGameReport;
import com.selrinor.da.nui.ad.model.BaseActivity2;
import com.selrinor.da.nui.ad.model.PrefsHelper;
import com.selrinor.da.nui.ad.model.ProgressDialogHelper;
import com.selrinor.da.nui.common.cloud.AppCloudHelper;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.util.VMFU;
import com.example.bytedancebi.BiReport;
import com.torsarix.nui.AppPathVerifier;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import com.selrinor.da.nui.privacy.ToastUtil;

/**
 * Activity that serves as its own text watcher for the search box and as click listener for every
 * button. initViews reads mRootView, which only createView assigns, so createView must have run
 * before initViews.
 */
public class AddGameActivity extends BaseActivity2 implements TextWatcher, View.OnClickListener {

    public static final String[] SOCIAL_APP_PACKAGES = {"com.tencent.mm", "com.tencent.mobileqq",
            "com.tencent.mobileqqi", "com.tencent.qqlite", "com.immomo.momo",
            "com.sina.weibo", "com.alibaba.android.babylon", "com.duowan.mobile",
            "com.facebook.katana", "com.whatsapp", "com.twitter.android",
            "com.supercell.clashofclans", "com.supercell.clashroyale", "com.hcg.cok.gp",
            "com.facebook.orca", "com.facebook.lite", "com.snapchat.android",
            "com.instagram.android", "com.skype.rover", "com.skype.raider",
            "co.vine.android", "jp.gree.android.app", "com.tumblr",
            "com.viber.voip", "jp.naver.line.android", "org.telegram.messenger",
            "com.kakao.talk", "com.facebook.groups"};

    /**
     * Description text keyed by AppInfo.getPackageKey(), shown under hot-app rows in getView; a
     * key with no entry gives null, which leaves the description text empty.
     */
    public static final Map<String, String> APP_DESCRIPTIONS = new HashMap<String, String>();

    public static final String[] GOOGLE_APP_PACKAGES = {"com.google.android.gms",
            "com.google.android.play.games", "com.android.vending", "com.qihoo360.mobilesafe"};
    private static boolean sFlag = false;
    private static boolean sChecked = false;
    /**
     * A/B group values overwritten in createView from AbTestUtil. In onItemClick, an arm-check
     * group of 0 or a recommend order other than -1 makes the tapped package get removed from
     * RecommendManager.recommNum; with these defaults, 1 and -1, no removal happens until
     * createView runs.
     */
    private static int sArmCheck = 1;
    private static int sRecommendOrder = -1;
    /**
     * Apps available to add, rebuilt and sorted by updateAppList; filterApps reads it as the full
     * set to search, and message 4 hands it to the adapter.
     */
    private final List<AppInfo> mAllApps = new ArrayList<>();
    /**
     * Rows shown ahead of mAllApps. The adapter treats positions below this size as hot rows and
     * subtracts this size from every other position to index its own list, so any change here
     * shifts all later rows.
     */
    private final List<AppInfo> mHotApps = new ArrayList<>();
    /**
     * Latest result of VersionManager.getAddedApps(false), cleared and refilled by fillAddedList
     * before mAddedCounts is recounted.
     */
    private final List<AppInfo> mAddedApps = new ArrayList<>();
    /**
     * Package name mapped to the number of added entries with that name, so two added copies of
     * one package give 2. updateAppList uses only its keys to hide added apps, and the add thread
     * uses them to choose between updating and adding.
     */
    private final Map<String, Integer> mAddedCounts = new HashMap<>();
    private AppAdapter mAdapter = new AppAdapter();

    private PackageManager mPackageManager;
    private Map<String, Boolean> mFlags = new HashMap<>();

    /**
     * While true, the init-finish broadcast is handled: the flag is set back to false, pending
     * messages 3 and 1 are dropped, and message 1 is rescheduled 500 ms later to close the loading
     * dialog.
     */
    private boolean mWaitingInit = false;
    /**
     * Set true by message 1 and false by message 4 with a positive count; here it is only written
     * to the log.
     */
    private boolean mCleared = false;
    private PinyinConverter mPinyinConverter;
    private AppComparator mAppComparator;

    private boolean mFirstLoad = true;
    private int mLastIndex = -1;
    /**
     * Size passed in the last message 4; the scroll listener shows its loading toast only while
     * this is above zero.
     */
    private int mCurrentCount = 0;
    private int mPendingCount = 0;
    private boolean mInitialized = false; // 初始化标志
    /**
     * mLastClickTime holds the time of the last accepted item tap for isFastClick; mStartTime is
     * stamped in createView.
     */
    private long mStartTime, mLastClickTime;

    private EditText mSearchInput;
    private ImageView mClearButton;
    private TextView mCancelView;
    private RelativeLayout mSearchLayout;
    private InputMethodManager mInputMethodManager;


    private View mRootView;
    private View mNoApkLayout;
    private TextView mNoApkText;
    private View mListLayout;
    private ListView mListView;
    /**
     * Threads interrupted and dropped in onDestroy; mAddThread is replaced by a new thread on
     * every accepted item tap.
     */
    private Thread mSearchThread = null;
    private Thread mAddThread = null;
    private ImageView mSearchBackButton;
    VersionManager mVersionManager;
    /**
     * Main-looper handler so that work finished on background threads can touch views. Message 1
     * closes the loading dialog and shows the empty layout when both lists are empty; 3 polls a
     * game process; 4 loads mAllApps into the adapter; 5 shows a toast with the string in obj; 6
     * broadcasts an added package and closes the screen.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hideLoading();
                    mCleared = true;
                    if (null != mNoApkLayout) {
                        int count = mAllApps.size() + mHotApps.size();
                        mNoApkLayout.setVisibility((count == 0) ? View.VISIBLE : View.GONE);
                    }
                    break;
                case 3:
                    // Message 3 carries a package name in obj. With no name, or once the pid
                    // stored in preferences is no longer among running processes, message 1
                    // follows after 500 ms; otherwise the same message with the same obj is posted
                    // again in 10 seconds, so polling continues until the process ends or the
                    // messages are removed.
                    if (msg.obj == null) {
                        mHandler.sendEmptyMessageDelayed(1, 500);
                    } else if (!isGameProcessRunning((String) msg.obj)) {
                        mHandler.sendEmptyMessageDelayed(1, 500);
                    } else {
                        Message retryMsg = mHandler.obtainMessage(3);
                        retryMsg.obj = msg.obj;
                        mHandler.sendMessageDelayed(retryMsg, 10000);
                    }
                    break;
                case 4:
                    mCurrentCount = msg.arg1;
                    Log.d("PrivSpacAllAppActivity", "mCurrentCount:_" + mCurrentCount);
                    // A positive size marks the list as filled; zero empties both lists so the
                    // adapter and the empty-state check agree on an empty result.
                    if (msg.arg1 > 0) {
                        mCleared = false;
                    } else {
                        mAllApps.clear();
                        mHotApps.clear();
                    }
                    if (mListLayout != null) {
                        mListLayout.setVisibility(View.VISIBLE);
                    }
                    // setData copies the list, so clearing mAllApps later does not change the rows
                    // until the next setData.
                    mAdapter.setData(mAllApps);
                    // The adapter is attached on the first message 4 only; later updates rely on
                    // the notifyDataSetChanged inside setData.
                    if (mListView.getAdapter() == null) {
                        mListView.setAdapter(mAdapter);
                        AddGameReport.reportShow();
                    } else {
                        Log.d("PrivSpacAllAppActivity", "===list = MSG_UPDATE_LIST");
                        AddGameReport.reportShow();
                        if (mSearchInput != null) {
                            // Setting the box to its own text fires onTextChanged, which reruns
                            // filterApps so the refreshed list still honours the current query
                            // instead of showing every app.
                            mSearchInput.setText("" + mSearchInput.getText());
                        }
                    }
                    break;
                case 5:
                    String msgString = (String) msg.obj;
                    if (null != msgString) {
                        Toast.makeText(mContext, msgString, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 6:
                    String pkg = (String) msg.obj;
                    // The action is the app's package name with add_game appended directly,
                    // carrying the package in the pkg extra; the screen then closes.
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
     * Lets any thread request a toast: the text rides in message 5 and is shown on the main thread
     * by the handler.
     */
    private void postToast(String message) {
        Message msg = mHandler.obtainMessage(5);
        msg.obj = message;
        mHandler.sendMessage(msg);
    }

    /**
     * 搜索结束回调
     */
    private AppSearcher.SearchCallback mSearchCallback = new AppSearcher.SearchCallback() {
        // AppSearcher's completion events may arrive off the main thread, so each one is posted to
        // mHandler because updateAppList changes views. Hot and common completion both rebuild the
        // whole list, so a search that reports both rebuilds twice with the latest data.
        @Override
        public void onHotSearchDone() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    hotSearchDone();
                }
            });
        }

        private void hotSearchDone() {
            LogUtil.d("PrivSpacAllAppActivity", "run: hotSearchDone");
            updateAppList();
        }

        @Override
        public void onCommonSearchDone() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    commonSearchDone();
                }
            });
        }

        private void commonSearchDone() {
            LogUtil.d("PrivSpacAllAppActivity", "run: commonSearchDone");
            updateAppList();
        }
    };

    /**
     * 接收处理广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            // The init-finish action is honoured only while mWaitingInit is set.
            if (mWaitingInit && intent.getAction()
                    .equals("com.galtenor.kxqp.action.init.finish")) {
                mWaitingInit = false;
                intent.getStringExtra("pkg");
                mHandler.removeMessages(3);
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 500);
            } else if (intent.getAction().equals("com.galtenor.kxqp.action.update.cacheap")) {
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 0);
            }
        }
    };

    /**
     * Binds the search and toolbar views from mRootView and logs an onCreate page event named by
     * getPageName. Every button routes to onClick, and the search box also reports each edit to
     * onTextChanged.
     */
    @Override
    protected void initViews() {

        BiReport.builder()
                .putKey("da_activity", getPageName())
                .putKey("da_ui_event_name", "onCreate")
                .apply("da_ui_activity_event");

        mSearchLayout = mRootView.findViewById(R.id.rl_search_after);
         mSearchLayout.setOnClickListener(this);

        //搜索框相关
        mSearchInput = mRootView.findViewById(R.id.et_input);
        mSearchInput.setOnClickListener(this);
        mSearchInput.addTextChangedListener(this);
        //清除搜索内容按钮
        mClearButton = mRootView.findViewById(R.id.iv_remove_input);
        mClearButton.setOnClickListener(this);
        //取消按钮
        mCancelView = mRootView.findViewById(R.id.tv_cancel);
        mCancelView.setOnClickListener(this);

        // show title
        TextView mTitle = mRootView.findViewById(R.id.tv_toolbar);
        mTitle.setText("我的应用");

        //回退
        ImageView mBackButton = mRootView.findViewById(R.id.iv_back);
        mBackButton.setOnClickListener(this);

        //搜索
        ImageView mSearchiView = mRootView.findViewById(R.id.iv_searchApp);
        mSearchiView .setOnClickListener(this);

        //后退搜索
        mSearchBackButton = mRootView.findViewById(R.id.iv_back_search_after);
        mSearchBackButton.setOnClickListener(this);
    }

    /**
     * Builds the root view and resets per-load state. The A/B values read here are consulted later
     * by onItemClick. The receiver registered here is unregistered in onDestroy, so the two calls
     * must stay paired.
     */
    @Override
    protected View createView() {
        mStartTime = System.currentTimeMillis();
        mFirstLoad = true;
        mInitialized = false; // 重置初始化标志
        sArmCheck = AbTestUtil.getArmCheckGroup(mContext);
        sRecommendOrder = AbTestUtil.getRecommendOrder(mContext);
        mPinyinConverter = PinyinConverter.getInstance();
        mAppComparator = new AppComparator();
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.activity_priv_spac_all_app,null,false);
        // find view
        findViews();


        setScrollListener();
        // The list stays hidden until updateAppList or message 4 makes it visible, so a half-built
        // list is not shown.
        if (mListLayout != null) {
            mListLayout.setVisibility(View.GONE);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galtenor.kxqp.action.init.finish");
        filter.addAction("com.galtenor.kxqp.action.update.cacheap");
        mContext.registerReceiver(mReceiver, filter);
        AddGameReport.init(mContext);
        return mRootView;
    }

    /**
     * The search callback is set before the search starts on a background thread, so no completion
     * event is missed; the VersionManager attached here is the one fillAddedList later queries.
     */
    @Override
    protected void loadData() {
        AppSearcher.setCallback(mSearchCallback);
        // 加载应用列表
        mVersionManager = VersionManager.getInstance();
        mVersionManager.attach(this);
        ThreadUtil.runOnBackground(this::initData);
    }

    /**
     * Runs off the main thread. VersionManager is initialized before the search starts, since
     * search completion leads to updateAppList, which reads the added apps from it.
     */
    private void initData() {
        mVersionManager.init();
        AppSearcher.init(mContext, true);
        AppSearcher.search(mContext);
        VMFU.getInstance(mContext).init();
    }

    /**
     * 根据搜索关键词过滤应用
     * @param filterStr 过滤关键词
     */
    private void filterApps(String filterStr) {
        // Rebuilds the adapter list from mAllApps for one query. A null query changes nothing and
        // an empty one shows every app. Letter-only queries match by pinyin; any other query must
        // appear in the label exactly, case included. The result is always sorted with
        // mAppComparator, so filtered rows keep the full list's order.
        if (filterStr == null) {
            return;
        }
        List<AppInfo> filterdList = new ArrayList<>();
        List<AppInfo> tempList = new ArrayList<>();
        // Matching runs over a copy of mAllApps; for an empty query that whole copy becomes the
        // result.
        tempList.addAll(mAllApps);
        if (TextUtils.isEmpty(filterStr)) {
            filterdList = tempList;
        }else {
            filterdList.clear();
            String regEx = "[a-zA-Z]+";
            // Letters-only input matches by pinyin, ignoring case: either the label's pinyin
            // contains the query, or the label's pinyin starts with the query's pinyin.
            if (filterStr.matches(regEx)) {
                Log.d("PrivSpacAllAppActivity","您输入的属于字符类型");
                for (AppInfo appInfo : tempList) {
                    String pinyinStr = mPinyinConverter.toPinyin(appInfo.getLabel());
                    // Example: for the query ab, a label whose upper-cased pinyin contains AB is
                    // kept, as is one whose upper-cased pinyin starts with the upper-cased pinyin
                    // of ab.
                    if (pinyinStr.toUpperCase().indexOf(filterStr.toUpperCase()) != -1 || pinyinStr.toUpperCase().startsWith(mPinyinConverter.toPinyin(filterStr).toUpperCase())) {
                        filterdList.add(appInfo);
                        Log.d("PrivSpacAllAppActivity", "name:_" + pinyinStr);
                        Log.d("PrivSpacAllAppActivity", "gameName:_" + appInfo.name);
                    }
                }
            }else {
                //非字母输入时按名称匹配
                for (AppInfo appInfo : tempList) {
                    // Example: QQ1 fails the letters-only test because of the digit, so it only
                    // matches labels that contain exactly QQ1.
                    if (appInfo.getLabel().contains(filterStr)) {
                        filterdList.add(appInfo);
                    }
                }
            }
        }

        Collections.sort(filterdList, mAppComparator);
        mAdapter.setData(filterdList);
    }

    /**
     * Handles every view bound in initViews by id: clear button, cancel and search-back, toolbar
     * back, and search icon.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_remove_input) {
            if (mSearchInput != null) {
                // Clearing the text fires onTextChanged, which restores the full list and hides
                // the clear button.
                mSearchInput.setText("");
            }
        } else if ((v.getId() == R.id.tv_cancel) || v.getId() == R.id.iv_back_search_after) {
            // Text is cleared and the keyboard hidden only when mInputMethodManager exists, which
            // happens once the search icon has been tapped; the search bar is hidden in every
            // case.
            if (mSearchInput != null && mInputMethodManager != null) {
                mSearchInput.setText("");
                mInputMethodManager.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);
            }
            if (mSearchLayout != null) {
                mSearchLayout.setVisibility(View.GONE);
            }
        }else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_searchApp) {
            mSearchLayout.setVisibility(View.VISIBLE);
            mSearchInput.requestFocus();
            // The input method manager is fetched here and kept for the cancel path, which needs
            // it to hide the keyboard.
            mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Removing before sending leaves at most one message 0 queued however often the screen
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Undoes the receiver registration from createView, empties the lists, drops every queued
     * message and runnable so nothing already queued on mHandler runs after destroy, and
     * interrupts the search and add threads.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mReceiver);
        if (mAllApps != null) {
            mAllApps.clear();
        }
        if (mHotApps != null) {
            mHotApps.clear();
        }
        mHandler.removeCallbacksAndMessages(null);
        if(mSearchThread != null){
            mSearchThread.interrupt();
            mSearchThread = null;
        }
        if(mAddThread != null){
            mAddThread.interrupt();
            mAddThread = null;
        }

    }

    /**
     * Rebuilds mAllApps on the main thread from the searcher's results. Added counts are refreshed
     * first so just-added packages are skipped; each kept app is marked type 1 and the list is
     * sorted. Example: results A, B, C with B already added give mAllApps A, C and a message 4
     * with arg1 of 2, which loads them into the adapter.
     */
    private void updateAppList() {
        Log.d("PrivSpacAllAppActivity", "updateAppList: mCleared = " + mCleared);
        fillAddedList();
        mHotApps.clear();
        mAllApps.clear();
        // Iterates a copy of the searcher's list so its contents cannot shift during the loop.
        List<AppInfo> tmpList = new ArrayList<>(AppSearcher.getApps());
        for (AppInfo item : tmpList) {
            //跳过已添加的应用
            if (!mAddedCounts.containsKey(item.packageName)) {
                item.type = 1;
                mAllApps.add(item);
            }
        }
        Collections.sort(mAllApps, mAppComparator);
        if (mListLayout != null) {
            mListLayout.setVisibility(View.VISIBLE);
        }
        if (mNoApkLayout != null) {
            // The empty layout is visible only when both lists are empty.
            mNoApkLayout.setVisibility((mAllApps.size() + mHotApps.size() == 0) ? View.VISIBLE : View.GONE);
        }

        LogUtil.d("PrivSpacAllAppActivity", "updateAppList: whiteList: " + mHotApps.size() + ", " + mAllApps.size());
        // Any earlier message 4 still queued is dropped so only this count is applied.
        mHandler.removeMessages(4);
        Message msg = mHandler.obtainMessage(4);
        msg.arg1 = mAllApps.size();
        mHandler.sendMessage(msg);
        hideLoading();
    }

    /**
     * Snapshots the added apps and counts them by package name. Example: added entries x, y, x
     * give x mapped to 2 and y mapped to 1. A null value read for an existing key counts as 0.
     */
    private void fillAddedList() {
        mAddedApps.clear();
        mAddedApps.addAll(mVersionManager.getAddedApps(false));
        mAddedCounts.clear();
        for (int i = 0; i < mAddedApps.size(); i++) {
            AppInfo item = mAddedApps.get(i);
            if (mAddedCounts.containsKey(item.packageName)) {
                Object obj = mAddedCounts.get(item.packageName);
                int count = obj == null ? 0 : (Integer) obj;
                mAddedCounts.put(item.packageName, count + 1);
            } else {
                mAddedCounts.put(item.packageName, 1);
            }
        }
        Log.d("PrivSpacAllAppActivity", "fillAddedList: " + mAddedCounts.size());
    }

    /**
     * Rejects a tap within 1000 ms of the last accepted one. Rejected taps leave the timestamp
     * alone, so the window is measured from the last accepted tap. Example: taps at 0, 600 and
     * 1100 ms: the first is accepted, the second rejected, and the third accepted since 1100 minus
     * 0 is at least 1000.
     */
    private boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastClickTime < 1000) {
            return true;
        }
        mLastClickTime = currentTime;
        return false;
    }

    /**
     * Looks up the empty-state and list views from mRootView; the empty text is set once here.
     */
    private void findViews() {
        mNoApkText = mRootView.findViewById(R.id.add_game_no_apk_text);
        mNoApkText.setText(R.string.no_installed_app);
        mNoApkLayout = mRootView.findViewById(R.id.add_game_no_apk_layout);

        mListView = mRootView.findViewById(R.id.add_game_lv);
        mListLayout = mRootView.findViewById(R.id.add_game_list_layout);
    }

    /**
     * Shows a loading toast when scrolling stops on the last row while mCurrentCount is above
     * zero.
     */
    private void setScrollListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last row position and its screen top at the previous toast. A further idle stop at
            // the same bottom position and top does not toast again; any other state change resets
            // both to 0, so the next stop at the bottom toasts again.
            int lastVisibleItem = 0;
            int lastItemViewTop = 0;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                /*当不滚动时*/
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //判断是否滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && mCurrentCount > 0) {
                        View lastItemView = view.getChildAt(view.getChildCount() - 1);
                        int location[] = new int[2];
                        lastItemView.getLocationOnScreen(location);
                        int itemViewTop = location[1];
                        if (view.getLastVisiblePosition() != lastVisibleItem && lastItemViewTop != itemViewTop) {
                            // The string is found at run time by its resource name, loading.
                            String loadingStr = view.getContext().getResources().getString(view.getContext().getResources().getIdentifier("loading", "string", view.getContext().getPackageName()));
                            Toast.makeText(view.getContext(), loadingStr, Toast.LENGTH_SHORT).show();
                            lastVisibleItem = view.getLastVisiblePosition();
                            lastItemViewTop = itemViewTop;
                            return;
                        }
                    }
                }
                lastVisibleItem = 0;
                lastItemViewTop = 0;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }


    /**
     * Back first closes an open search bar and clears its text, which through onTextChanged
     * restores the full list; only when the bar is hidden does back leave the screen.
     */
    @Override
    public void onBackPressed() {
        //如果搜索视图正在显示则返回按键消失
        if (mSearchLayout.getVisibility() == View.VISIBLE) {
            mSearchLayout.setVisibility(View.GONE);
            mSearchInput.getText().clear();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    /**
     * Every edit refilters the list; the clear button shows only while the box holds text.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        filterApps(charSequence.toString());

        if (!TextUtils.isEmpty(charSequence.toString())) {
            mClearButton.setVisibility(View.VISIBLE);
        }else {
            mClearButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Uses a shared progress dialog, attaching it to this activity before showing the adding
     * message; nothing happens if it is already showing.
     */
    public void showLoading() {
        if (!ProgressDialogHelper.getInstance().isShowing()) {
            ProgressDialogHelper.getInstance().setContext(this);
            ProgressDialogHelper.getInstance().show(R.string.adding);
        }
    }

    /**
     * Dismisses only when showing, so the several completion and failure paths can each call it.
     */
    private void hideLoading() {
        if (ProgressDialogHelper.getInstance().isShowing()) {
            ProgressDialogHelper.getInstance().dismiss();
        }
    }

    /**
     * Reads the pid stored under currentGameProcess in the gameInfo preferences, default 0, and
     * returns true if any running process has that pid.
     */
    public boolean isGameProcessRunning(String packageName) {
        SharedPreferences preferences = mContext.getSharedPreferences("gameInfo",
                Context.MODE_PRIVATE);
        int gamePid = preferences.getInt("currentGameProcess", 0);
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : pids) {
            if (gamePid == info.pid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Page name sent with the page event logged in initViews.
     */
    @Override
    public String getPageName() {
        return "私密空间-添加列表页面";
    }

    /**
     * Rows start with mHotApps and continue with this adapter's own copy of the list; alphabetic
     * section headers come from each app's sort letter.
     */
    public class AppAdapter extends BaseAdapter implements SectionIndexer {
        private List<AppInfo> mAppList = new ArrayList<AppInfo>();

        /**
         * Copies the given list, so the caller may clear or refill its list afterwards without
         * changing the rows until the next call.
         */
        public void setData(List<AppInfo> data) {
            mAppList.clear();
            mAppList.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * The row count covers the hot rows plus the adapter's list.
         */
        @Override
        public int getCount() {
            return mAppList.size() + mHotApps.size();
        }

        @Override
        public Object getItem(int position) {
            return mAppList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one row, reusing the recycled view's ViewHolder when given. Hot rows show a
         * description and, on the first row, a hot-apps title with their count; other rows hide
         * the description and show a letter header when they start a new letter.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if(position == mAppList.size()) {
                for(int i = 0; i < mAppList.size(); i ++) {
                    Log.d("PrivSpacAllAppActivity", mAppList.get(i).getLabel() + "--");
                }
            }
            Log.d("PrivSpacAllAppActivity", "position:_" + position + "  count:_" + getCount() + "  size:_" + mAppList.size());

            String mPackageName = mContext.getPackageName();
            if (null == mPackageManager) {
                mPackageManager = mContext.getPackageManager();
            }
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.add_game_list_item_all_app2, null);
                holder = new ViewHolder();
                holder.headerLayout = convertView.findViewById(R.id.game_item_header_layout);
                holder.header = convertView.findViewById(R.id.game_item_header);
                holder.itemLayout = convertView.findViewById(R.id.game_item_ll);

                holder.header2Layout = convertView.findViewById(R.id.game_item_header2_layout);
                holder.header2 = convertView.findViewById(R.id.game_item_header2);

                holder.icon = convertView.findViewById(R.id.add_game_iv);
                holder.icon.setImageDrawable(mContext.getResources()
                        .getDrawable(R.drawable.default_icon));
                holder.nameText = convertView.findViewById(R.id.add_game_tv);
                holder.descText = convertView.findViewById(R.id.app_desc);
                holder.divider = convertView.findViewById(R.id.list_divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // headerPos becomes the index into mAppList for rows after the hot rows.
            int headerPos = position;
            if (position < mHotApps.size()) {

                AppInfo item = mHotApps.get(position);

                if (position == 0) {
                    holder.headerLayout.setVisibility(View.GONE);
                    holder.header2Layout.setVisibility(View.VISIBLE);
                    holder.header2.setText("热门应用(" + mHotApps.size() + ")");
                }else{
                    holder.header2Layout.setVisibility(View.GONE);
                    holder.headerLayout.setVisibility(View.GONE);
                }
                // Icons are loaded on first display and cached on the AppInfo, so later binds
                // reuse them; if the lookup fails, the stack trace is printed and the icon stays
                // null.
                if (mHotApps.get(position).icon == null) {
                    try {
                        PackageInfo packageInfo = mPackageManager.getPackageInfo(
                                mHotApps.get(position).packageName, 0);
                        if (packageInfo != null) {
                            mHotApps.get(position).icon = GameUtil.loadIcon(packageInfo.applicationInfo,
                                    mPackageManager);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holder.icon.setImageDrawable(mHotApps.get(position).icon);
                holder.nameText.setText(mHotApps.get(position).name);
                holder.descText.setVisibility(View.VISIBLE);
                String desc = APP_DESCRIPTIONS.get(mHotApps.get(position).getPackageKey());
                holder.descText.setText(desc);

            } else {

                headerPos = position - mHotApps.size();
                AppInfo item = mAppList.get(headerPos);
                // A row opens a letter group when it is the first row whose sort letter matches
                // its own. Example: sorted Apple, Avocado, Banana: rows 0 and 2 show headers A and
                // B, and row 0 also shows the group title with count 3.
                int self = getSectionForPosition(headerPos);
                int next = getSectionForPosition(headerPos + 1);
                if (headerPos == getPositionForSection(self)) {
                    if (headerPos == 0) {

                        holder.headerLayout.setVisibility(View.VISIBLE);
                        holder.header2Layout.setVisibility(View.VISIBLE);
                        holder.header.setText(item.getSortLetter().substring(0, 1));
                        // The group title wording depends on whether any hot rows precede it.
                        if (mHotApps.size() == 0) {
                            holder.header2.setText("所有应用(" + mAppList.size() + ")");
                        }else{
                            holder.header2.setText("其他应用(" + mAppList.size() + ")");
                        }
                    } else {
                        holder.headerLayout.setVisibility(View.VISIBLE);
                        holder.header2Layout.setVisibility(View.GONE);
                        holder.header.setText(item.getSortLetter().substring(0, 1));
                    }
                } else {
                    holder.headerLayout.setVisibility(View.GONE);
                    holder.header2Layout.setVisibility(View.GONE);
                }
                if (mAppList.get(headerPos).icon == null) {
                    try {
                        PackageInfo packageInfo = mPackageManager.getPackageInfo(
                                mAppList.get(headerPos).packageName, 0);
                        if (packageInfo != null) {
                            mAppList.get(headerPos).icon = GameUtil.loadIcon(packageInfo.applicationInfo,
                                    mPackageManager);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                holder.icon.setImageDrawable(mAppList.get(headerPos).icon);

                holder.nameText.setText(mAppList.get(headerPos).name);
                holder.descText.setVisibility(View.GONE);

            }

            // The listener is set on every bind because recycled views move between positions; it
            // captures this row's position.
            holder.itemLayout.setOnClickListener(v -> onItemClick(position, v));

            return convertView;
        }

        /**
         * Handles a row tap: drops fast repeats, maps the position to a hot row or a list row,
         * rejects apps whose ABI does not match with a toast, shows the loading dialog, optionally
         * removes the package from the recommendation list, then starts the add thread.
         */
        private void onItemClick(int position, View v) {
            if (isFastClick()) {
                return;
            }

            final AppInfo item;
            if (position < mHotApps.size()) {
                item = mHotApps.get(position);
            }else {
                item = mAppList.get(position - mHotApps.size());
            }
            final String packageName = item.packageName;
            boolean armCheck = PackageChecker.isAbiMatch(mContext, packageName);
            Log.d("PrivSpacAllAppActivity", "onClick: armMatch = " + armCheck);
            if (!armCheck) {
                ToastUtil.show(mContext, mContext.getResources().getString(R.string.app_not_support_64_abi));
                return;
            }

            showLoading();
            final VersionManager versionManager = VersionManager.getInstance();
            Log.e("Tongjisdk","460||"+item.packageName+"||app_add_a000||1||null||null||null||null||null||");

            versionManager.attach(mContext);
            // Recommendation pruning runs only in the A/B cases read in createView.
            if (sArmCheck == 0 || sRecommendOrder != -1) {

                //从推荐列表中移除该应用
                List<AppInfo> tempRecommList = RecommendManager.recommNum;
                if (null != tempRecommList && tempRecommList.size() > 0) {
                    for (int i = 0; i < tempRecommList.size(); i++) {
                        if (tempRecommList.get(i).packageName.equals(packageName)) {
                            tempRecommList.remove(i);
                        }
                    }
                    RecommendManager.recommNum = tempRecommList;
                }

            }
            final AppInfo selectedApp = item;
            // Add work runs off the main thread. It verifies the app's signature hash first and
            // stops with a toast on failure. It then either updates an already added package for
            // both the primary and secondary type or saves a new one, and afterwards marks it
            // added, sets the pkg result and finishes. Any exception hides the loading dialog and
            // shows a failure toast.
            mAddThread = new Thread() {
                @Override
                public void run() {
                    try {
                        SVM svm = new SVM(mContext);
                        String md5 = PackageHelper.getSignature(mContext, selectedApp.packageName);
                        final SVS.Result result = svm.verify(selectedApp.packageName, md5);
                        // A null or unsuccessful result stops the add. Code 0 shows the signature
                        // error, code -1 the network error, and any other code or a null result
                        // the generic message.
                        if (result == null || !result.success) {
                            ThreadUtil.runOnUiThread(() -> {
                                        //弹出错误提示
                                        if (result != null && result.code == 0) {
                                            //签名不正确
                                            ToastUtil.show(mContext,R.string.sign_error);
                                        } else if (result != null && result.code == -1){
                                            //网络错误
                                            ToastUtil.show(mContext,R.string.net_err_try);
                                        } else {
                                            ToastUtil.show(mContext,R.string.sign_error_priv);
                                        }
                                        ThreadUtil.runOnUiThread(() -> {
                                            hideLoading();
                                        });
                                    }
                            );
                            return;
                        }
                        // The installed apk is opened as a zip only to look for classes.dex; a
                        // missing entry is logged and the add continues.
                        final String fastdexFilePath = GameUtil.getInstance().getApkPath(packageName);
                        ZipFile zipFile = new ZipFile(fastdexFilePath);
                        ZipEntry fastdexEntry = zipFile.getEntry("classes.dex");
                        zipFile.close();
                        if(fastdexEntry == null){
                            Log.d("PrivSpacAllAppActivity","no classes.dex continue apk = " + fastdexFilePath);
                        }
                        // Packages already counted as added are updated in place for both types
                        // with the same parameters; others take the full add path.
                        if (mAddedCounts.containsKey(packageName)) {

                            Map<String, String> params = new HashMap();
                            params.put("gtype", String.valueOf(1));
                            params.put("cid", String.valueOf(0));
                            params.put("savepath", fastdexFilePath);
                            versionManager.updateApp(selectedApp.appId, packageName, params,versionManager.getPrimaryType());
                            versionManager.updateApp(selectedApp.appId, packageName, params,versionManager.getSecondaryType());

                        } else {

                            String apkSavePath = GameUtil.getApkSavePath(mContext,
                                    packageName);
                            Log.d("PrivSpacAllAppActivity", "apkSavePath = " + apkSavePath);
                            // A failed check of the save path hides the dialog, posts a failure
                            // toast and ends the thread without adding.
                            if (!AppPathVerifier.getInstance().verify(apkSavePath, 0)) {
                                ThreadUtil.runOnUiThread(() -> {
                                            hideLoading();
                                        }
                                );
                                postToast("添加失败,请重试");
                                return;
                            }

                            //记录已添加的应用
                            Set<String> cloneSet = PrefsHelper.getPackageSet(mContext,
                                    0 + "");
                            // The package is added to a new copy of the stored set under key 0,
                            // and that copy is saved.
                            Set<String> tmpSet = new HashSet<String>(
                                    cloneSet);
                            tmpSet.add(packageName);

                            PrefsHelper.savePackageSet(mContext, 0 + "", tmpSet);
                            Drawable drawable = selectedApp.icon;
                            // Icons that are not bitmap drawables are drawn into a bitmap first,
                            // since saving needs getBitmap.
                            if (!(drawable instanceof BitmapDrawable)) {
                                Bitmap tmpBitmap = GameUtil
                                        .drawableToBitmap(drawable);
                                drawable = new BitmapDrawable(
                                        getResources(), tmpBitmap);
                            }
                            GameUtil.saveBitmap(((BitmapDrawable) drawable).getBitmap(), selectedApp.iconPath);
                            // These fields are set before addApp so the stored record carries the
                            // apk path and no round icon path.
                            selectedApp.roundIconPath = null;
                            selectedApp.apkPath = apkSavePath;
                            versionManager.addApp(selectedApp, false);
                            AppCloudHelper.sync(mContext, packageName, 0);

                            /*MM时间戳*/
                            if (TextUtils.equals(selectedApp.packageName, "com.tencent.mm")) {
                                DualaidApkInfoUser.setAddMmTime(mContext);
                            }
                        }

                        GameUtil.getInstance().onAppAdded(mContext,
                                packageName);
                        // Cleanup runs only when GameUtil reports it is needed for this package.
                        if(GameUtil.getInstance().needsCleanup(packageName, mContext)){
                            GameUtil.getInstance().cleanup(mContext);
                        }

                        versionManager.setAppState(selectedApp.packageName, VersionManager.STATE_ADDED);

                        // For that one package, if it is not running, a connectivity-change intent
                        // is broadcast to it through AppPathVerifier.
                        if (packageName.equals("com.tencent.mm") && !PackageChecker.isRunning(mContext, "com.tencent.mm")) {
                            ArrayList<String> pkgList = new ArrayList<>();
                            Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
                            pkgList.add("com.tencent.mm");
                            AppPathVerifier.getInstance().broadcast(intent, pkgList);
                        }

                        // The result carries the added package in the pkg extra so the caller can
                        // tell which app was added.
                        Intent removeIntent = new Intent();
                        removeIntent.putExtra("pkg", packageName);
                        setResult(Activity.RESULT_OK, removeIntent);
                        ThreadUtil.runOnUiThread(() -> {
                                    //回调添加完成
                                    onAddSuccess();
                                }
                        );
                        finish();
                    } catch (Exception e) {
                        // Any exception from verification, zip, storage or VersionManager calls
                        // ends here: the dialog is hidden on the main thread and a failure toast
                        // is shown.
                        e.printStackTrace();
                        Log.d("PrivSpacAllAppActivity", String.valueOf(e.getMessage()));
                        Log.d("PrivSpacAllAppActivity", e.toString());
                        ThreadUtil.runOnUiThread(() -> {
                                    //回调添加失败
                                    onAddError();
                                }
                        );
                        ToastUtil.show(mContext, "添加失败,请重试");

                        mHandler.removeMessages(100);
                        mHandler.sendEmptyMessage(100);
                    }
                }

                private void onAddSuccess() {
                    hideLoading();
                }

                private void onAddError() {
                    hideLoading();
                }
            };
            mAddThread.start();

        }

        /**
         * Returns the character code of the sort letter's first character, such as 66 for B, or -1
         * past the end of the list.
         */
        @Override
        public int getSectionForPosition(int position) {

            if (position < mAppList.size()) {
                return mAppList.get(position).getSortLetter().charAt(0);
            }
            return -1;
        }

        /**
         * Scans rows from the top and returns the first whose upper-cased first sort letter has
         * the given code, or -1 if none does. Example: 66 returns the index of the first row
         * starting with B.
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            for (int i = 0; i < getCount(); i++) {
                if (mAppList.get(i).getSortLetter().toUpperCase()
                        .charAt(0) == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public Object[] getSections() {
            return null;
        }
    }

    /**
     * Caches one row's views so recycled rows skip repeated lookups.
     */
    class ViewHolder {
        View headerLayout;
        TextView header;

        View header2Layout;
        TextView header2;


        View itemLayout;
        ImageView icon;
        TextView nameText;

        View divider;
        TextView descText;
    }
}

/*
 * Lists installed apps that have no added entry yet, lets the user narrow the list by a text or
 * pinyin query, and adds the tapped app on a background thread before finishing with the package
 * as the result. The list is built only when a search-done callback posts updateAppList to the
 * main thread. updateAppList then builds installedList and sends message 4, and the handler hands
 * that list to the adapter. Search text goes through the TextWatcher methods to filterAppList,
 * which pushes a filtered, sorted copy into the adapter. The adapter draws whiteList rows first
 * and its own items after them. addGame reads addedPackageCounts, which fillAddedList fills, to
 * choose between updating stored info for a package and starting it as a new plugin.
 */
package com.selrinor.da.nui.privacy;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;

import applist.ActivityHooks;

import com.android.app.game.SearchGameListUtil;
import com.android.app.resource.R;
import com.android.app.sign.SVM;
import com.android.app.sign.SVS;
import com.selrinor.diagnostics.AppInfo;
import com.selrinor.diagnostics.AppNameComparator;
import com.selrinor.diagnostics.BaseGameUtil;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.diagnostics.VersionManager;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.gesturelock.LoadingDialog;
import com.selrinor.da.nui.gesturelock.PreferenceStore;
import com.selrinor.da.nui.gesturelock.ProgressDialogHelper;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.util.VMFU;
import com.example.bytedancebi.BiReport;
import com.torsarix.nui.GameSdkManager;
import com.galtenor.kxqp.PinyinUtil;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import helper.PackageHelper;

import recorder.PkgRecorder;

import constants.PackageConstants;

/**
 * 添加应用的列表
 */
public class PrivSpaceAddGameActivity extends BaseActivity2 implements View.OnClickListener, TextWatcher {
    public static final String[] RESTRICTED_PACKAGES = {
            PackageConstants.PRIMARY_PACKAGE,
            PackageConstants.SECONDARY_PACKAGE,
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
     * 热门应用的描述文字
     */
    public static final Map<String, String> PACKAGE_DESCRIPTIONS = new HashMap<>();

    public static final String[] GOOGLE_PACKAGES = {
            "com.google.android.gms", "com.google.android.play.games", "com.android.vending",
            "com.qihoo360.mobilesafe",
    };

    /**
     * Set to the caller's version codes in getContentView; addGame checks appVersionCode against 0
     * and systemVersionCode against -1 before it edits the shortcut recommend list.
     */
    public static boolean checked = false;
    public static boolean enabled = false;
    public static int appVersionCode = 1;
    public static int systemVersionCode = -1;
    /**
     * Apps from the local list whose package has no added entry, sorted by name. filterAppList
     * always starts from a copy of this list, so filtering never shrinks it.
     */
    public final List<AppInfo> installedList = new ArrayList<>();
    /**
     * Rows drawn ahead of the adapter's items under the hot-app header; getCount and every
     * position offset in the adapter add its size.
     */
    public final List<AppInfo> whiteList = new ArrayList<>();
    public final List<AppInfo> addedApps = new ArrayList<>();
    /**
     * Package name mapped to how many added entries share it. For example, two added entries for
     * one package give a count of 2. Only the presence of a key is read here.
     */
    public final Map<String, Integer> addedPackageCounts = new HashMap<>();
    public AppListAdapter adapter = new AppListAdapter();
    public InputMethodManager inputMethodManager;

    public VersionManager versionManager;
    public PackageManager packageManager;
    public ListView appListView;
    public View rootView;
    public View noApkLayout;
    public View listLayout;
    public TextView noApkText;
    public RelativeLayout searchLayout;

    public EditText searchInput;
    public PinyinUtil pinyinUtil;
    public AppNameComparator nameComparator;
    public Map<String, Boolean> pkgCheckCache = new HashMap<>();
    /**
     * Message 1 from the init-finish broadcast is scheduled only while this is true, and the
     * receiver resets it after the first match.
     */
    public boolean waitingForInitFlag = false;
    public long lastClickTime;
    /**
     * 列表是否被清空
     */
    public boolean listCleared = false;
    public boolean firstLoad = true;

    public int scrollPosition = -1;
    /**
     * Size of installedList carried by the last message 4; the scroll listener shows its loading
     * toast only when this is positive.
     */
    public int currentCount = 0;
    public ImageView clearInputButton;
    public TextView cancelButton;
    public int pendingCount = 0;
    public long openTime;
    public ImageView backSearchButton;
    public boolean adding = false;

    public Thread loadThread = null;
    public Thread addThread = null;

    /**
     * Bound to the main looper, so each case may touch views even when the message comes from a
     * background thread or a broadcast.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Ends a wait: closes the progress dialog, marks the list as cleared and shows the
                // empty layout only when both lists are empty, for example 0 + 0.
                case 1:
                    dismissProgress();

                    listCleared = true;
                    if (noApkLayout != null) {
                        noApkLayout.setVisibility(
                                installedList.size() + whiteList.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    break;
                // Polls every 10 seconds while the process saved in preferences is still alive.
                // Once it is gone or no package was given, it hands off to message 1 after 500 ms.
                case 3:
                    String runningPkg = (String) msg.obj;
                    if (runningPkg != null && isAppRunning(runningPkg)) {
                        Message message = handler.obtainMessage(3);
                        message.obj = msg.obj;
                        handler.sendMessageDelayed(message, 10 * 1000);
                    } else {
                        handler.sendEmptyMessageDelayed(1, 500);
                    }
                    break;
                case 5:
                    String bannerTitle = (String) msg.obj;
                    if (bannerTitle != null) {
                        Toast.makeText(context, bannerTitle, Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                // msg.arg1 is the installedList size from updateAppList. A count of 0 also clears
                // both lists, so the empty state cannot show stale rows.
                case 4:

                    currentCount = msg.arg1;
                    LogUtil.log("PrivSpacAllAppActivity", "mCurrentCount:_" + currentCount);
                    if (msg.arg1 > 0) {
                        listCleared = false;
                    } else {
                        installedList.clear();
                        whiteList.clear();
                    }
                    if (listLayout != null) {
                        listLayout.setVisibility(View.VISIBLE);
                    }
                    // On the first update the adapter is only attached to the list view. Later
                    // updates copy installedList into it and re-run the current query against the
                    // new data.
                    if (appListView.getAdapter() != null) {
                        adapter.setData(installedList);
                        LogUtil.log("PrivSpacAllAppActivity", "===list = MSG_UPDATE_LIST");
                        LoadingDialog.dismissDialog();
                        // 重新设置搜索框文字，触发一次过滤
                        if (searchInput != null) {
                            searchInput.setText(searchInput.getText() + "");
                        }
                    } else {
                        appListView.setAdapter(adapter);
                        LoadingDialog.dismissDialog();
                    }

                    break;
                // Broadcasts the added package under an action built from this app's package name
                // plus "add_game", then closes the screen.
                case 6:
                    String addedPkg = (String) msg.obj;
                    Intent intent = new Intent(context.getPackageName() + "add_game");
                    intent.putExtra("pkg", addedPkg);
                    context.sendBroadcast(intent);

                    finish();
                    break;
            }
        }
    };

    /**
     * Registered in getContentView and unregistered in onDestroy; the work it triggers is done
     * through handler messages on the main thread.
     */
    public BroadcastReceiver initReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                // Both pending message 3 and message 1 are removed first, so only one delayed
                // message 1 remains after 500 ms.
                if (waitingForInitFlag && intent.getAction().equals("com.galtenor.kxqp.action.init.finish")) {
                    waitingForInitFlag = false;
                    intent.getStringExtra("pkg");
                    handler.removeMessages(3);
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 500);
                } else if (intent.getAction().equals("com.galtenor.kxqp.action.update.cacheap")) {
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 0);
                }
            }
        }
    };

    /**
     * Runs off the main thread from initData. It reloads the version manager, asks
     * SearchGameListUtil for the hot list and for application info, and syncs VMFU, in that order.
     */
    private void refreshSearchData() {
        versionManager.reload();
        SearchGameListUtil.getHotListForAddGame(context, true);
        SearchGameListUtil.checkNeedQueryApplicationInfo(context);
        VMFU.getInstance(context).sync();
    }

    /**
     * Safe to call repeatedly; it only dismisses a dialog that is showing, so the many failure
     * paths can each call it.
     */
    public final void dismissProgress() {
        if (ProgressDialogHelper.getInstance().isShowing()) {
            ProgressDialogHelper.getInstance().dismiss();
        }
    }

    /**
     * Rebuilds addedPackageCounts from the added apps that versionManager returns. It must run
     * before installedList is rebuilt, because updateAppList filters by these keys.
     */
    public final void fillAddedList() {

        addedApps.clear();

        addedApps.addAll(versionManager.getAddedApps(false));

        addedPackageCounts.clear();

        for (int i = 0; i < addedApps.size(); i++) {
            AppInfo info = addedApps.get(i);
            if (addedPackageCounts.containsKey(info.packageName)) {
                Integer integer = addedPackageCounts.get(info.packageName);
                if (integer == null) {
                    integer = 0;
                }
                int newInteger = integer + 1;
                addedPackageCounts.put(info.packageName, newInteger);
            } else {
                addedPackageCounts.put(info.packageName, 1);
            }
        }

        LogUtil.log("PrivSpacAllAppActivity", "fillAddedList: " + addedPackageCounts.size());
    }


    // 筛选应用列表
    public final void filterAppList(String filterString) {
        // A null query leaves the adapter unchanged. An empty query restores every row of
        // installedList in sorted order.
        if (filterString == null)
            return;
        List<AppInfo> currentList = new ArrayList<>();
        List<AppInfo> firstList = new ArrayList<>();
        // Works on a copy, so installedList keeps all apps whatever the query.
        firstList.addAll(installedList);
        // 输入框内容为空还原
        if (TextUtils.isEmpty(filterString)) {
            currentList = firstList;
        } else {// 向集合中添加有含有关键字的数据
            currentList.clear();
            // A letters-only query is matched against the pinyin of each name, ignoring case. It
            // matches if the query occurs inside the whole pinyin name, or if the pinyin name
            // starts with the query's pinyin. For example, a query whose pinyin is "WEI" matches a
            // name whose pinyin starts with "WEI".
            if (filterString.matches("[a-zA-Z]+")) {// 判断输入的是否是字母
                LogUtil.log("PrivSpacAllAppActivity", "您输入的属于字符类型");
                for (AppInfo baseAppInfo : firstList) {
                    String name = pinyinUtil.toPinyin(baseAppInfo.getName());
                    if (name.toUpperCase().indexOf(filterString.toUpperCase()) != -1
                            || (name.toUpperCase().startsWith(pinyinUtil.toPinyin(filterString).toUpperCase()))) {
                        currentList.add(baseAppInfo);
                        LogUtil.log("PrivSpacAllAppActivity", "name:_" + name);
                        LogUtil.log("PrivSpacAllAppActivity", "gameName:_" + baseAppInfo.appName);
                    }
                }

            } else {
                // Any query that is not made only of ASCII letters, such as Chinese text or
                // digits, is matched as a case-sensitive substring of the app name.
                for (AppInfo baseAppInfo : firstList) {
                    if (baseAppInfo.getName().contains(filterString)) {
                        currentList.add(baseAppInfo);
                    }
                }
            }
        }
        // Results are re-sorted with the same comparator as installedList before setData copies
        // them into the adapter.
        Collections.sort(currentList, nameComparator);
        adapter.setData(currentList);
    }

    public final void bindViews() {
        noApkText = rootView.findViewById(R.id.add_game_no_apk_text);
        noApkText.setText(R.string.no_installed_app);
        noApkLayout = rootView.findViewById(R.id.add_game_no_apk_layout);
        appListView = rootView.findViewById(R.id.add_game_lv);
        listLayout = rootView.findViewById(R.id.add_game_list_layout);
    }

    /**
     * Drops a click that comes within 1000 ms of the last accepted click, and only accepted clicks
     * move lastClickTime. For example, with an accepted click at 10,000 ms, a click at 10,600 ms
     * is dropped and one at 11,200 ms is accepted.
     */
    public final boolean isRapidClick() {
        long current = System.currentTimeMillis();
        if (current - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = current;
        return false;
    }

    /**
     * Matches the pid saved under "currentGameProcess" in the "gameInfo" preferences against the
     * running process list. A missing key gives pid 0.
     */
    public boolean isAppRunning(String pkg) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("gameInfo", Context.MODE_PRIVATE);
        int pid = sharedPreferences.getInt("currentGameProcess", 0);
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : lists) {
            if (pid == appProcess.pid) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    // 监听listview滑动事件
    public final void initScrollListener() {
        // When scrolling stops with the last row visible, it shows a "loading" toast once for each
        // new bottom position. It remembers the last visible position and the screen Y of the last
        // child to tell a new position from a repeat.
        appListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            //加载数据刷新控制
            private int lastPosition = 0;
            //屏幕坐标Y值
            private int lastTop = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Any state other than idle, or an idle stop away from the end, falls through and
                // resets both remembered values to 0.
                if (scrollState == SCROLL_STATE_IDLE) {
                    //使用lastPosition和lastTop对加载数据进行控制
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if (currentCount > 0) {
                            View v = view.getChildAt(view.getChildCount() - 1);
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);
                            int y = location[1];

                            // A toast is shown only if both the bottom position and the Y
                            // coordinate changed, so settling twice at the same end shows it once.
                            if (view.getLastVisiblePosition() != lastPosition && lastTop != y) {
                                String loading = "loading";
                                // The string is looked up by resource name in the view's own
                                // package, not by a compiled id.
                                String tip = view.getContext().getResources().getString(
                                        view.getContext().getResources().getIdentifier(loading, "string", view.getContext().getPackageName()));
                                Toast.makeText(view.getContext(), tip, Toast.LENGTH_SHORT).show();
                                lastPosition = view.getLastVisiblePosition();
                                lastTop = y;
                                return;
                            }
                        }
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

    /**
     * Must run on the main thread because it changes view visibility. It refills the added counts,
     * keeps only local apps with no added entry, marks each kept app with status 1, then sends
     * message 4 carrying the count. Removing pending message 4 first means only the latest count
     * is delivered.
     */
    public final void updateAppList() {
        LogUtil.log("PrivSpacAllAppActivity", "updateAppList: mCleared = " + listCleared);
        fillAddedList();
        whiteList.clear();
        installedList.clear();
        List<AppInfo> gameList = new ArrayList<>(SearchGameListUtil.getLocalList());
        for (Iterator<AppInfo> iterator = gameList.iterator(); iterator.hasNext(); ) {
            AppInfo baseAppInfo = iterator.next();

            // A package with any added entry, even one, is left out of the list.
            if (!addedPackageCounts.containsKey(baseAppInfo.packageName)) {
                baseAppInfo.status = 1;
                installedList.add(baseAppInfo);
            }
        }
        Collections.sort(installedList, nameComparator);
        if (listLayout != null) {
            listLayout.setVisibility(View.VISIBLE);
        }
        if (noApkLayout != null) {
            noApkLayout.setVisibility(
                    installedList.size() + whiteList.size() == 0 ? View.VISIBLE : View.GONE);
        }
        LogUtil.log("PrivSpacAllAppActivity", "updateAppList: whiteList: " + whiteList.size() + ", " + installedList.size());
        handler.removeMessages(4);
        Message message = handler.obtainMessage(4);
        message.arg1 = installedList.size();
        handler.sendMessage(message);
        dismissProgress();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 对输入的内容进行筛选
        filterAppList(s.toString());
        // 监听编辑框有文字时清除按钮显示
        if (!TextUtils.isEmpty(s.toString())) {
            clearInputButton.setVisibility(View.VISIBLE);
        } else {
            clearInputButton.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the shared progress dialog to this activity before showing it with the adding text; a
     * second call while it is showing does nothing.
     */
    public void showProgress() {
        if (!ProgressDialogHelper.getInstance().isShowing()) {
            ProgressDialogHelper.getInstance().setContext(this);
            ProgressDialogHelper.getInstance().show(R.string.adding);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Caches the row's child views in the row's tag, so a recycled row skips findViewById.
     */
    public class ViewHolder {
        public View headerLayout;
        public View header2Layout;
        public View itemLayout;
        public TextView headerText;
        public TextView header2Text;
        public ImageView iconView;
        public TextView nameText;
        public View dividerView;
        public TextView descText;
    }


    /**
     * Positions below whiteList.size() map to whiteList. Higher positions map to items at pos
     * minus that size; for example, with 2 hot rows, position 5 is items[3]. Sections are the
     * first character of each item's sort key.
     */
    public class AppListAdapter extends BaseAdapter implements SectionIndexer {

        public List<AppInfo> items = new ArrayList<>();


        @Override
        public int getCount() {
            return items.size() + whiteList.size();
        }


        /**
         * Copies the given list, so later changes to the caller's list do not reach the adapter
         * until the next setData.
         */
        public void setData(List<AppInfo> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }


        public Object getItem(int index) {
            return items.get(index);
        }


        public long getItemId(int pos) {
            return pos;
        }

        /**
         * Returns the first index whose upper-cased sort key starts with the given character, or
         * -1 if none does.
         */
        @Override
        public int getPositionForSection(int index) {
            for (int i = 0; i < getCount(); i++) {
                if (items.get(i).getSortKey().toUpperCase().charAt(0) == index) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Returns the first sort-key character of the item at that index as an int, or -1 past the
         * end of items.
         */
        @Override
        public int getSectionForPosition(int section) {
            if (section < items.size()) {
                char s = items.get(section).getSortKey().charAt(0);
                return s;
            } else {
                return -1;
            }
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        /**
         * Rows are reused, so every branch sets the visibility of both header layouts and of the
         * description instead of relying on their inflated state.
         */
        public View getView(final int pos, View view, ViewGroup parent) {

            if (pos == items.size()) {
                for (int i = 0; i < items.size(); i++) {

                    LogUtil.log("PrivSpacAllAppActivity", items.get(i).getName() + "--");
                }
            }
            LogUtil.log("PrivSpacAllAppActivity", "position:_" + pos + "  count:_"
                    + getCount() + "  size:_" + items.size());
            context.getPackageName();
            // The package manager is fetched lazily on the first bind and then reused for icon
            // loading.
            if (packageManager == null) {
                packageManager = context.getPackageManager();
            }
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.add_game_list_item_all_app2, null);
                holder = new ViewHolder();
                holder.headerLayout = view.findViewById(R.id.game_item_header_layout);
                holder.headerText = view.findViewById(R.id.game_item_header);
                holder.itemLayout = view.findViewById(R.id.game_item_ll);

                holder.header2Layout = view.findViewById(R.id.game_item_header2_layout);
                holder.header2Text = view.findViewById(R.id.game_item_header2);

                holder.iconView = view.findViewById(R.id.add_game_iv);
                holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_icon));
                holder.nameText = view.findViewById(R.id.add_game_tv);
                holder.descText = view.findViewById(R.id.app_desc);
                holder.dividerView = view.findViewById(R.id.list_divider);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (pos < whiteList.size()) {
                AppInfo whiteItem = whiteList.get(pos);
                // Only the first hot row shows the group header, with the count of hot rows.
                if (pos == 0) {
                    holder.headerLayout.setVisibility(View.GONE);
                    holder.header2Layout.setVisibility(View.VISIBLE);
                    holder.header2Text.setText("热门应用" + "(" + whiteList.size() + ")");
                } else {
                    holder.header2Layout.setVisibility(View.GONE);
                    holder.headerLayout.setVisibility(View.GONE);
                }

                // Icons are loaded on first display and stored on the AppInfo, so later binds
                // reuse them. If loading fails, the stack trace is printed and the icon stays
                // null.
                if (whiteList.get(pos).icon == null) {
                    try {
                        PackageInfo info = packageManager.getPackageInfo(whiteList.get(pos).packageName, 0);
                        if (info != null) {
                            whiteList.get(pos).icon = GameUtil.loadIcon(info.applicationInfo, packageManager);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holder.iconView.setImageDrawable(whiteList.get(pos).icon);
                holder.nameText.setText(whiteList.get(pos).appName);
                holder.descText.setVisibility(View.VISIBLE);
                String desc = PACKAGE_DESCRIPTIONS.get(whiteList.get(pos).getKey());
                holder.descText.setText(desc);
            } else {
                // 减去热门应用的数量，得到在items中的位置
                int position = pos - whiteList.size();
                // A letter header shows only on the first item of its letter. For example, with
                // sort keys Apple, Avo and Bee, rows 0 and 2 show A and B and row 1 shows none;
                // row 0 also shows the group header with the item count.
                AppInfo item = items.get(position);
                char first = (char) getSectionForPosition(position);
                char nextFirst = (char) getSectionForPosition(position + 1);
                // 显示section
                if (position == getPositionForSection(first)) {
                    if (position == 0) {
                        holder.headerLayout.setVisibility(View.VISIBLE);
                        holder.header2Layout.setVisibility(View.VISIBLE);
                        holder.headerText.setText(item.getSortKey().substring(0, 1));
                        // The group label depends on whether a hot group is shown above it.
                        if (whiteList.size() == 0) {
                            holder.header2Text.setText("所有应用" + "(" + items.size() + ")");
                        } else {
                            holder.header2Text.setText("其他应用" + "(" + items.size() + ")");
                        }
                    } else {
                        holder.headerLayout.setVisibility(View.VISIBLE);
                        holder.header2Layout.setVisibility(View.GONE);
                        holder.headerText.setText(item.getSortKey().substring(0, 1));
                    }
                } else {
                    holder.headerLayout.setVisibility(View.GONE);
                    holder.header2Layout.setVisibility(View.GONE);
                }

                if (items.get(position).icon == null) {
                    try {
                        PackageInfo info = packageManager.getPackageInfo(items.get(position).packageName, 0);
                        if (info != null) {
                            items.get(position).icon = GameUtil.loadIcon(info.applicationInfo, packageManager);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holder.iconView.setImageDrawable(items.get(position).icon);
                holder.nameText.setText(items.get(position).appName);
                holder.descText.setVisibility(View.GONE);
            }


            // The listener is set again on every bind because a recycled row would otherwise keep
            // the position of its earlier use.
            holder.itemLayout.setOnClickListener(v -> addGame(pos, v));

            return view;
        }

        /**
         * Runs on the main thread up to starting addThread: it drops rapid clicks, rejects
         * packages that fail the ABI check, shows progress and trims the recommend list. All
         * signing, copying and registration then happen on addThread, which finishes the activity
         * on success.
         */
        private void addGame(int pos, View v) {
            if (isRapidClick()) {
                return;
            }
            final AppInfo appInfo = pos < whiteList.size() ? whiteList.get(pos) : items.get(pos - whiteList.size());
            final String pkg = appInfo.packageName;

            // A false result ends the click with a toast before any progress dialog is shown.
            boolean is64Appabi = AppCheckUtil.isAbiSupported(context, pkg);
            LogUtil.log("PrivSpacAllAppActivity", "onClick: armMatch = " + is64Appabi);
            if (!is64Appabi) {//拦截64位apk
                ToastUtil2.showToast(context, context.getResources().getString(R.string.app_not_support_64_abi));
                return;
            }
            showProgress();
            VersionManager versionManager = VersionManager.getInstance();
            String statLine = "460||" + pkg + "||app_add_a000||1||null||null||null||null||null||";
            Log.e("Tongjisdk", statLine);
            versionManager.setContext(context);
            // Matching entries for this package are removed from the shared recommend list, and
            // the list is assigned back.
            if (appVersionCode == 0 || systemVersionCode != -1) {
                List<AppInfo> recommendList = ShortcutAdapter.recommendList;
                if (recommendList != null && recommendList.size() > 0) {
                    for (int i = 0; i < recommendList.size(); i++) {
                        if (recommendList.get(i).packageName.equals(pkg)) {
                            recommendList.remove(i);
                        }
                    }

                    ShortcutAdapter.recommendList = recommendList;
                }
            }

            addThread = new Thread() {
                @SuppressLint("InvalidWakeLockTag")
                @Override
                public void run() {
                    try {
                        SVM svm = new SVM(context);
                        final String signPkg = appInfo.packageName;

                        String apkPath = PackageHelper.getApkPath(context, signPkg);
                        // Verification uses the installed APK path. A null result or code 0 shows
                        // the signing error, code -1 shows the network error, and any other
                        // failing code shows the private-space signing error; each case stops the
                        // add.
                        SVS.SignResult item = svm.verify(signPkg, apkPath);
                        if (item == null || !item.success) {
                            ThreadUtil.runOnUiThread(() -> {
                                if (item == null || item.code == 0) {
                                    ToastUtil2.showToastRes(context, R.string.sign_error);
                                } else if (item.code == -1) {
                                    ToastUtil2.showToastRes(context, R.string.net_err_try);
                                } else {
                                    ToastUtil2.showToastRes(context, R.string.sign_error_priv);
                                }
                                ThreadUtil.runOnUiThread(() -> dismissProgress());
                            });
                            return;
                        }
                        String savePath = GameUtil.getInstance().getSourceApkPath(pkg);

                        // The archive is opened only to look for classes.dex; a missing entry is
                        // logged and the add carries on.
                        ZipFile readClass = new ZipFile(savePath);
                        ZipEntry entry = readClass.getEntry("classes.dex");
                        if (null == entry) {
                            LogUtil.log("PrivSpacAllAppActivity", "no classes.dex continue apk = " + savePath);
                        }
                        readClass.close();
                        // A package that already has added entries gets its stored info rewritten
                        // for both targets, with gtype 1, cid 0 and the source path, instead of
                        // being started again.
                        if (addedPackageCounts.containsKey(pkg)) {
                            final Map<String, String> appInfoMap = new HashMap<>();
                            appInfoMap.put("gtype", String.valueOf(1));
                            appInfoMap.put("cid", String.valueOf(0));
                            appInfoMap.put("savepath", savePath);
                            versionManager.saveAppInfo(appInfo.appId, pkg, appInfoMap, versionManager.getFirstTarget());

                            versionManager.saveAppInfo(appInfo.appId, pkg, appInfoMap, versionManager.getSecondTarget());
                        } else {
                            String apkSavePath = GameUtil.getApkSavePath(context, pkg);
                            LogUtil.log("PrivSpacAllAppActivity", "apkSavePath = " + apkSavePath);
                            // A false start closes the progress dialog and reports failure, and
                            // nothing is recorded.
                            boolean status = GameSdkManager.getInstance().startPlugin(apkSavePath, 0);
                            if (!status) {
                                ThreadUtil.runOnUiThread(() -> dismissProgress());
                                showMessage("添加失败,请重试");
                                return;
                            }
                            // The package is added to a copy of the stored set under key "0", so
                            // the set that was read is not modified in place.
                            Set<String> array = PreferenceStore.getStringSet(context, "0");
                            Set<String> target = new HashSet<>(array);
                            target.add(pkg);
                            PreferenceStore.putStringSet(context, "0", target);
                            Drawable drawable = appInfo.icon;
                            // The icon is saved from a bitmap, so any other drawable type is first
                            // converted through BaseGameUtil.
                            if (!(drawable instanceof BitmapDrawable)) {
                                final Bitmap bitmap = BaseGameUtil.drawableToBitmap(drawable);
                                drawable = new BitmapDrawable(getResources(), bitmap);
                            }
                            final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            GameUtil.saveIcon(bitmap, appInfo.iconPath);
                            appInfo.extra = null;
                            appInfo.apkPath = apkSavePath;
                            versionManager.addApp(appInfo, false);
                            PkgRecorder.record(context, pkg, 0);
                            if (TextUtils.equals(appInfo.packageName, PackageConstants.PRIMARY_PACKAGE)) {
                                DualaidApkInfoUser.setAddMmTime(context);
                            }

                        }
                        // Runs for both branches after the app is stored, followed by a refresh
                        // only when needsRefresh asks for one and by stamping the current
                        // VersionManager version.
                        GameUtil.getInstance().onGameAdded(context, pkg);
                        if (GameUtil.getInstance().needsRefresh(pkg, context)) {
                            GameUtil.getInstance().refresh(context);
                        }
                        versionManager.setAppVersion(pkg, VersionManager.version);

                        // 主包未联网时，向其发送网络变化的广播
                        if (pkg.equals(PackageConstants.PRIMARY_PACKAGE)) {
                            // The connectivity intent goes only to the primary package and only
                            // when its network check fails.
                            if (!AppCheckUtil.isNetworkEnabled(context, PackageConstants.PRIMARY_PACKAGE)) {

                                ArrayList<String> packages = new ArrayList<>();
                                Intent intent = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
                                packages.add(PackageConstants.PRIMARY_PACKAGE);
                                GameSdkManager.getInstance().dispatchIntent(intent, packages);
                            }
                        }
                        // The result carries the package, and finish is called from addThread
                        // after the dismissal is posted to the UI thread.
                        Intent intent = new Intent();
                        intent.putExtra("pkg", pkg);
                        setResult(RESULT_OK, intent);
                        ThreadUtil.runOnUiThread(() -> dismissProgress());
                        finish();

                    } catch (Exception e) {
                        // Any exception after the progress dialog appeared logs the error, closes
                        // the dialog, shows the retry toast and sends message 100.
                        e.printStackTrace();
                        LogUtil.log("PrivSpacAllAppActivity", e.getMessage());
                        LogUtil.log("PrivSpacAllAppActivity", e.toString());
                        ThreadUtil.runOnUiThread(() -> dismissProgress());
                        ToastUtil2.showToast(context, "添加失败,请重试");
                        handler.removeMessages(100);
                        handler.sendEmptyMessage(100);
                    }

                }
            };
            addThread.start();
        }
    }

    @NonNull
    @Override
    public String getValue() {
        return "私密空间-添加列表页面";
    }

    /**
     * Registers the search callbacks before starting refreshSearchData, so a search that finishes
     * quickly is still delivered. Both callbacks post to the main-thread handler because
     * updateAppList touches views.
     */
    @Override
    public void initData() {

        SearchGameListUtil.setSearchDoneCallback(new SearchGameListUtil.SearchDoneCallback() {

            @Override
            public void onCommonSearchDone() {
                handler.post(() -> commonSearchDone());
            }

            private void commonSearchDone() {
                LogUtil.log("PrivSpacAllAppActivity", "run: commonSearchDone");
                updateAppList();
            }

            @Override
            public void onHotSearchDone() {
                handler.post(() -> hotSearchDone());
            }

            private void hotSearchDone() {
                LogUtil.log("PrivSpacAllAppActivity", "run: hotSearchDone");
                updateAppList();
            }
        });

        // The shared VersionManager is bound to this activity before the background refresh reads
        // it.
        versionManager = VersionManager.getInstance();
        versionManager.setContext(this);
        ThreadUtil.runAsync(() ->

                refreshSearchData());
    }

    /**
     * Wires the search bar, the clear and cancel buttons and the toolbar to onClick, and makes
     * this activity the TextWatcher of the search input.
     */
    @Override
    public void initViews() {
        BiReport.builder().putKey("da_activity", getValue()).putKey(
                "da_ui_event_name", "onCreate"
        ).apply("da_ui_activity_event");

        searchLayout = rootView.findViewById(R.id.rl_search_after);
        searchLayout.setOnClickListener(this);
        searchInput = rootView.findViewById(R.id.et_input);

        searchInput.setOnClickListener(this);
        searchInput.addTextChangedListener(this);

        clearInputButton = rootView.findViewById(R.id.iv_remove_input);
        clearInputButton.setOnClickListener(this);
        cancelButton = rootView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);

        TextView tv_toolbar = rootView.findViewById(R.id.tv_toolbar);

        tv_toolbar.setText("我的应用");
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.iv_searchApp).setOnClickListener(this);

        backSearchButton = rootView.findViewById(R.id.iv_back_search_after);
        backSearchButton.setOnClickListener(this);
    }

    /**
     * Resets per-open state, reads the version codes that addGame checks, inflates and binds the
     * layout, and registers initReceiver. The list layout stays hidden and the loading dialog
     * stays up until message 4 shows the list.
     */
    @Override
    public View getContentView() {
        openTime = System.currentTimeMillis();
        firstLoad = true;
        adding = false;

        appVersionCode = ActivityHooks.getVersionCode(context);
        systemVersionCode = ActivityHooks.getSystemVersionCode(context);

        pinyinUtil = PinyinUtil.getInstance();
        nameComparator = new AppNameComparator();

        rootView = LayoutInflater.from(context).inflate(
                R.layout.activity_priv_spac_all_app, null, false);

        bindViews();

        initScrollListener();
        if (listLayout != null) {
            listLayout.setVisibility(View.GONE);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galtenor.kxqp.action.init.finish");
        intentFilter.addAction("com.galtenor.kxqp.action.update.cacheap");
        // Paired with the unregisterReceiver call in onDestroy.
        context.registerReceiver(initReceiver, intentFilter);
        LoadingDialog.showDialog(context);
        return rootView;
    }

    /**
     * With the search bar open, back closes it and clears the query, which re-filters to the full
     * list; otherwise the normal back handling runs.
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

    /**
     * inputMethodManager is fetched only when the search button opens the bar, so cancel clears
     * text and hides the keyboard only after that has happened.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_searchApp:
                searchLayout.setVisibility(View.VISIBLE);
                searchInput.requestFocus();
                inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.iv_back_search_after:
            case R.id.tv_cancel:
                if (searchInput != null && inputMethodManager != null) {
                    searchInput.setText("");
                    inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
                if (searchLayout != null) searchLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_remove_input:
                if (searchInput != null) searchInput.setText("");
                break;
        }
    }

    /**
     * Removes every pending handler message and runnable, so delayed messages such as the
     * 10-second poll do not run after the screen is gone, then interrupts any worker threads and
     * drops them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(initReceiver);
        if (installedList != null) {
            installedList.clear();
        }
        if (whiteList != null) {
            whiteList.clear();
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

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each resume schedules message 0 at once, after removing any pending one.
     */
    @Override
    public void onResume() {
        super.onResume();
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 0);
    }

}

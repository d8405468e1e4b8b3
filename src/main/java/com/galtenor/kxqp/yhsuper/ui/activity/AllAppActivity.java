/*
 * Lists the device's installed, launchable apps so the user can pick one and add it to a numbered
 * space (uid). createContentView starts a load thread, which either reads the cache config file or
 * scans PackageManager and builds fresh lists of priority ("hot") apps and other apps. It posts
 * them to the UI-thread handler, which gives them to the adapter. The search box refilters those
 * lists by name or pinyin. Tapping a row checks the free-tier rule, then a worker thread locates
 * the APK, picks a uid, records the app, registers it with VersionManagerExt, broadcasts the
 * change and finishes the activity.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selrinor.da.nui.R;
import com.galtenor.kxqp.GameSdk;
import com.galtenor.kxqp.GameUtilExt;
import com.galtenor.kxqp.PinyinComparator;
import com.galtenor.kxqp.PinyinParser;
import com.galtenor.kxqp.SearchedGame;
import com.galtenor.kxqp.VersionManagerExt;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.platforms.PlatformGameCache;
import com.galtenor.kxqp.sdk.UploadstaticData;
import com.galtenor.kxqp.swipe.AddGameData;
import com.galtenor.kxqp.swipe.CachedAppInfo;
import com.galtenor.kxqp.swipe.GlobalConfig;
import com.galtenor.kxqp.ui.InitialData;
import com.galtenor.kxqp.yhsuper.bean.NativeUserInfoBean;
import com.galtenor.kxqp.yhsuper.bean.SkNativeInfoBean2;
import com.galtenor.kxqp.yhsuper.cache.CacheManager;
import com.galtenor.kxqp.yhsuper.util.AppInfoUtils;
import com.galtenor.kxqp.util.ThreadUtil;
import com.galtenor.kxqp.yhsuper.util.AppListSyncer;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.galtenor.kxqp.yhsuper.util.AppInstallHelper;
import com.galtenor.kxqp.yhsuper.util.AccountUtils;
import com.galtenor.kxqp.yhsuper.util.AppConstants;
import com.galtenor.kxqp.yhsuper.util.DialogUtils;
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
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the toolbar and search controls through onClick. Row taps use listeners the adapter sets
 * on each bound row, and list data arrives through the handler field.
 */
public class AllAppActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The non-priority apps shown below the hot section. MSG_REFRESH_LIST replaces the whole list,
     * and filterGames sorts it in place when the query is empty.
     */
    private List<SearchedGame> installedGames = new ArrayList<SearchedGame>();
    /**
     * Packages the list leaves out. refreshAppList clears it and then puts the host package with a
     * null value; a null value counts as "already listed" in the skip checks. On a tap, a key here
     * sends the add into the branch that edits existing list entries instead of creating a new
     * space.
     */
    private Map<String, SearchedGame> ignoredPkgs = new HashMap<String, SearchedGame>();
    /**
     * Filled only by loadCacheConfig from the config's glist tags, keyed by package.
     * searchInstalledApps reads it to use a cached name, version and icon before asking
     * PackageManager.
     */
    private Map<String, CachedAppInfo> cachedAppMap = new HashMap<String, CachedAppInfo>();
    /**
     * The rows shown first. The adapter count adds its size to the item count. filterGames refills
     * it from whiteGames on an empty query and empties it for any other query, so hot rows
     * disappear while searching.
     */
    private List<SearchedGame> hotGames = new ArrayList<SearchedGame>();
    /**
     * A second list of the priority apps. It lets filterGames restore hotGames after a search has
     * cleared it.
     */
    private List<SearchedGame> whiteGames = new ArrayList<>();
    /**
     * The load thread's own lists, new for each load. installedGames, hotGames and whiteGames,
     * which the adapter and the search read, take them over on the UI thread (MSG_REFRESH_LIST,
     * and copies of the hot and white lists with MSG_UPDATE_LIST while the load runs).
     */
    private List<SearchedGame> loadedGames = new ArrayList<SearchedGame>();
    private List<SearchedGame> loadedHotGames = new ArrayList<SearchedGame>();
    private List<SearchedGame> loadedWhiteGames = new ArrayList<SearchedGame>();
    // 使用一个适配器
    private AppListAdapter adapter = new AppListAdapter();
    /**
     * Packages that handle SMS viewing (or SENDTO), wireless settings or dialing, collected by
     * both search passes. isHidden treats any key as hidden. Nothing in this class clears it, so
     * entries build up across loads.
     */
    private Map<String, Boolean> systemAppMap = new HashMap<String, Boolean>();
    /**
     * Created lazily by startLoadThread or cacheToGame, so code on the load thread can use it
     * without checking the UI thread's setup.
     */
    VersionManagerExt versionManager;
    /**
     * Loaded from CacheManager in onResume. canAddSplit reads its grade, and the VIP button builds
     * its link from its access token.
     */
    private NativeUserInfoBean userInfo;
    private View rootView;
    private View noAppLayout;
    private View listLayout;
    private ListView appListView;
    private TextView noAppText;
    private PackageManager packageManager;
    private PinyinParser pinyinParser;
    private PinyinComparator pinyinComparator;
    private ProgressDialog progressDialog;
    /**
     * Set true by searchCachedApps for its whole pass and cleared at its end. searchInstalledApps
     * aborts when it turns true mid-run. MSG_REFRESH_LIST does not take the posted lists while it
     * is true.
     */
    private boolean reloading = false;
    /**
     * The "adding" dialog. showLoadingDialog builds it only when null, and dismissLoadingDialog
     * sets it back to null, so each add gets a newly built dialog.
     */
    private Dialog _dialog = null;
    /**
     * The sorted cache entries from loadCacheList. cachedIndexMap maps each package to its index
     * here, and searchCachedApps walks this list.
     */
    private ArrayList<CachedAppInfo> cachedApps;
    private HashMap<String, Integer> cachedIndexMap;
    private Thread loadThread = null;
    /**
     * Written by the load thread before refreshAppList reads it. It chooses the cached pass or the
     * full scan, and it decides whether the full scan loads icons from PackageManager.
     */
    private boolean cacheFileExists;
    /**
     * A Handler built with no Looper argument binds to the creating thread's Looper. It is created
     * with the activity, so handleMessage runs on the UI thread, where the views and the adapter
     * may be touched.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj is Object[3] holding the load thread's games, hot and white lists, in
                // that order.
                case MSG_REFRESH_LIST:
                    if (!reloading) {
                        // The lists the load built are taken over here, on the UI thread.
                        Object[] lists = (Object[]) msg.obj;
                        installedGames = (List<SearchedGame>) lists[0];
                        hotGames = (List<SearchedGame>) lists[1];
                        whiteGames = (List<SearchedGame>) lists[2];
                    }
                    // The empty-state view shows only when the installed and hot lists are both
                    // empty. When reloading blocked the takeover, this uses whatever lists are
                    // current.
                    noAppLayout.setVisibility(installedGames.size() + hotGames.size() == 0 ? View.VISIBLE : View.GONE);

                    if (!reloading) {
                        if (appListView.getAdapter() != null) {
                            adapter.setItems(installedGames);
                            LoadingUtil.dismiss();
                            // Setting the search text to its own value fires onTextChanged, which
                            // reruns filterGames, so an active query is applied again to the new
                            // lists.
                            if (searchInput != null) {
                                searchInput.setText(searchInput.getText() + "");
                            }
                        } else {
                            appListView.setAdapter(adapter);
                            adapter.setItems(installedGames);
                            LoadingUtil.dismiss();
                        }
                    }
                    // Also closes any "adding" dialog, whether or not the lists were taken over.
                    dismissLoadingDialog();
                    break;
                // Sent in two ways. arg1 > 0 comes from the cached pass with copies of the hot and
                // white lists. arg1 0 comes from a full scan that stopped because a reload began,
                // and it empties all three shown lists.
                case MSG_UPDATE_LIST: {
                    if (msg.arg1 > 0) {
                        // Clears the flag here so that a MSG_REFRESH_LIST handled after this
                        // partial update takes the final lists.
                        reloading = false;
                        hotGames = (List<SearchedGame>) ((Object[]) msg.obj)[0];
                        whiteGames = (List<SearchedGame>) ((Object[]) msg.obj)[1];
                    } else {
                        installedGames.clear();
                        hotGames.clear();
                        whiteGames.clear();
                    }
                    // When the adapter is already attached, its items are reset and the query is
                    // rerun. Otherwise it is only attached, keeping whatever items it already
                    // holds.
                    if (appListView.getAdapter() != null) {
                        adapter.setItems(installedGames);
                        LoadingUtil.dismiss();

                        if (searchInput != null) {
                            searchInput.setText(searchInput.getText() + "");
                        }
                    } else {
                        appListView.setAdapter(adapter);
                        LoadingUtil.dismiss();
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
    /**
     * The hot packages. Their order sets the order of the hot rows, containsPkg matches against
     * them, and pkgDescriptions holds a line of text for each.
     */
    public static String[] priorityPkgs = {"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo", "com.smile.gifmaker", "com.tencent.karaoke",
            "com.eg.android.AlipayGphone", "com.baidu.netdisk", "com.tencent.tmgp.sgame"};
    private RelativeLayout searchLayout;
    private TextView cancelView;
    private EditText searchInput;
    private ImageView removeInputIcon;
    private ImageView searchBackIcon;
    private InputMethodManager inputMethodManager;
    private static final boolean DEBUG = false;
    private static final String TAG3 = "AllAppActivity";
    private static final int MSG_REFRESH_LIST = 2;
    private static final int MSG_UPDATE_LIST = 4;

    private static final int MSG_ADD_FAILED = 100;

    /**
     * Read from GlobalConfig in createContentView. When style is 0 or bannerStyle is not -1, a tap
     * also removes the chosen package from PlatformGameCache.gameList.
     */
    private static int style = 1;
    private static int bannerStyle = -1;
    private long lastClickTime;

    /**
     * Static and filled by initListeners with the same keys as priorityPkgs. getView shows the
     * entry for a hot row, and a package with no entry gets a null text.
     */
    public static final Map<String, String> pkgDescriptions = new HashMap<>();
    /**
     * Static, so one add at a time holds it. Any previous lock is released before a new one is
     * acquired, and it is released again on both the success path and the failure path.
     */
    private static PowerManager.WakeLock wakeLock = null;

    /**
     * Exact package matches that isBlacklisted rejects before it reads the saved black list.
     */
    public static final String[] filterPkgs = {"com.google.android.gms", "com.google.android.play.games", "com.android.vending",
            "com.qihoo360.mobilesafe"};

    /**
     * Debounces row taps. Only accepted taps move lastClickTime. With taps at 0, 600 and 1200 ms,
     * the tap at 600 is rejected (600 < 1000) and the one at 1200 is accepted (1200 ≥ 1000).
     */
    private boolean isRapidClick() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = nowTime;
        return false;
    }

    /**
     * Decides whether a free user may add this package to uid 0. A grade above 0 allows it, and a
     * grade that does not parse as an int refuses it. A package missing from the set stored under
     * "0" is allowed. If it is listed but no records exist, the set is cleared and the add is
     * allowed.
     */
    private boolean canAddSplit(String packageName) {
        String grade = userInfo.getGrade();
        try {
            if (Integer.parseInt(grade) > 0) {
                return true;
            }
            Set<String> set = SpUtils2.getPkgSet(context, "0");
            Set<String> companSet = new HashSet<>();
            companSet.addAll(set);
            if (companSet.contains(packageName)) {
                List<SkNativeInfoBean2> bean2List = AppInfoUtils.getAllInfos();
                if (bean2List.size() <= 0) {
                    companSet.clear();
                    SpUtils2.putPkgSet(context, "0", companSet);
                    return true;
                }
                for (int i = 0; i < bean2List.size(); i++) {
                    if (bean2List.get(i).getUid() == 0) {
                        if (bean2List.get(i).getAppPackageName().equals(packageName)) {
                            return false;
                        }
                        if (i == bean2List.size() - 1) {
                            companSet.remove(packageName);
                            SpUtils2.putPkgSet(context, "0", companSet);
                            return true;
                        }
                    }
                }
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Row views, looked up once and kept in the row's tag so recycled rows skip findViewById.
     */
    class AppItemViewHolder {
        View headerLayout;
        View contentLayout;
        ImageView iconView;
        TextView headerText;
        TextView headerText2;
        TextView nameText;
        TextView descText;
        View headerLayout2;
        View extraLayout;
        View dividerView;
    }

    /**
     * Rows are hotGames first (positions 0 to hot-1), then its own items, shifted down by the hot
     * count. The section methods work on item indexes and ignore the hot offset.
     */
    public class AppListAdapter extends BaseAdapter implements
            SectionIndexer {
        private List<SearchedGame> items = new ArrayList<SearchedGame>();

        /**
         * Copies the given list into the adapter's own list, so later changes to the caller's list
         * show only after the next setItems call.
         */
        public void setItems(List<SearchedGame> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public List<SearchedGame> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items.size() + hotGames.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 获取索引位置
         */
        @Override
        public int getPositionForSection(int sectionIndex) {

            // Returns the first item index whose uppercased sort letter has the char code
            // sectionIndex, or -1. With items sorted A, B, B, sectionIndex 66 ('B') gives 1.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = items.get(i).getSortLetters().toUpperCase();
                char firstChar = sortStr.charAt(0);
                if (firstChar == sectionIndex) {
                    return i;

                }
            }
            return -1;
        }

        /**
         * 获取首字母的ASCII
         */
        @Override
        public int getSectionForPosition(int position) {
            // Returns the char code of the item's first sort letter, for example 65 for "A" or 35
            // for "#", and -1 past the items.
            if (position < items.size()) {
                return items.get(position).getSortLetters().charAt(0);
            } else {
                return -1;
            }
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (packageManager == null) {
                packageManager = context.getPackageManager();
            }
            AppItemViewHolder holder = null;
            // Inflates and fills a holder only for a new row. A recycled row reuses its holder and
            // has every field reset below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.add_game_list_item_all_app2, null);
                holder = new AppItemViewHolder();
                holder.headerLayout = convertView.findViewById(R.id.game_item_header_layout);
                holder.headerText = (TextView) convertView.findViewById(R.id.game_item_header);
                holder.contentLayout = convertView.findViewById(R.id.game_item_ll);
                holder.headerLayout2 = convertView.findViewById(R.id.game_item_header2_layout);
                holder.headerText2 = (TextView) convertView.findViewById(R.id.game_item_header2);
                holder.iconView = (ImageView) convertView.findViewById(R.id.add_game_iv);
                // A placeholder for new rows. The bind below replaces it with the game's drawable,
                // even when that drawable is null.
                holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_icon));
                holder.nameText = (TextView) convertView.findViewById(R.id.add_game_tv);
                holder.descText = (TextView) convertView.findViewById(R.id.app_desc);
                holder.dividerView = convertView.findViewById(R.id.list_divider);
                convertView.setTag(holder);
            } else {
                holder = (AppItemViewHolder) convertView.getTag();
            }

            // A hot row. Only position 0 shows the second header, with the hot count, for example
            // "热门应用(3)". Letter headers are hidden throughout this section.
            if (position < hotGames.size()) {
                if (position == 0) {
                    holder.headerLayout.setVisibility(View.GONE);
                    holder.headerLayout2.setVisibility(View.VISIBLE);
                    holder.headerText2.setText("热门应用(" + hotGames.size() + ")");
                } else {
                    holder.headerLayout2.setVisibility(View.GONE);
                    holder.headerLayout.setVisibility(View.GONE);
                }
                // Loads the icon on first display and stores it on the SearchedGame, so later
                // binds of the same object reuse it. A lookup failure only prints the trace and
                // leaves the image empty.
                if (hotGames.get(position).iconDrawable == null) {
                    // 如果图标没读取
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(hotGames.get(position).gameLib, 0);
                        if (packageInfo != null) {
                            hotGames.get(position).iconDrawable = packageInfo.applicationInfo.loadIcon(packageManager);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                holder.iconView.setImageDrawable(hotGames.get(position).iconDrawable);
                holder.nameText.setText(hotGames.get(position).gameName);
                holder.descText.setVisibility(View.VISIBLE);
                String desc = pkgDescriptions.get(hotGames.get(position).getGameLib());
                holder.descText.setText(desc);
            } else {
                // Maps the list position to an item. With 3 hot rows, position 5 shows items[2].
                int newPosition = position - hotGames.size();
                SearchedGame game = items.get(newPosition);


                // Shows the letter header only on the first item of each sort letter. Item 0 also
                // shows the group header, "所有应用(n)" when there are no hot rows and "其他应用(n)"
                // otherwise.
                if (newPosition == getPositionForSection(getSectionForPosition(newPosition))) {
                    if (newPosition == 0) {
                        holder.headerLayout.setVisibility(View.VISIBLE);
                        holder.headerLayout2.setVisibility(View.VISIBLE);
                        holder.headerText.setText(game.getSortLetters().substring(0, 1));
                        if (hotGames.size() == 0) {
                            holder.headerText2.setText("所有应用(" + items.size() + ")");
                        } else {
                            holder.headerText2.setText("其他应用(" + items.size() + ")");
                        }
                    } else {
                        holder.headerLayout.setVisibility(View.VISIBLE);
                        holder.headerLayout2.setVisibility(View.GONE);
                        holder.headerText.setText(game.getSortLetters().substring(0, 1));
                    }
                } else {
                    holder.headerLayout.setVisibility(View.GONE);
                    holder.headerLayout2.setVisibility(View.GONE);
                }
                if (items.get(newPosition).iconDrawable == null) {
                    // 如果图标没读取
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(items.get(newPosition).gameLib, 0);
                        if (packageInfo != null) {
                            items.get(newPosition).iconDrawable = packageInfo.applicationInfo.loadIcon(packageManager);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                holder.iconView.setImageDrawable(items.get(newPosition).iconDrawable);
                holder.nameText.setText(items.get(newPosition).gameName);
                holder.descText.setVisibility(View.GONE);
            }
            // Set on every bind, so the listener always holds the position this view currently
            // shows.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isRapidClick()) {
                        return;
                    }
                    SearchedGame gameCache = null;
                    // Uses the same hot/items mapping as the bind, so the tap adds the app that is
                    // shown on the row.
                    if (position < hotGames.size()) {//热门
                        gameCache = hotGames.get(position);
                    } else {
                        gameCache = items.get(position - hotGames.size());
                    }
                    final String gameLib = gameCache.gameLib;
                    // When the free-tier rule refuses the add, shows a dialog offering login or
                    // VIP signup and returns before any add work starts.
                    if (!canAddSplit(gameLib)) {
                        final AlertDialog dialogView = DialogUtils.showDialog(context, R.layout.dialog_basic_view);
                        dialogView.setCanceledOnTouchOutside(true);
                        TextView tvDesc = (TextView) dialogView.findViewById(R.id.tv_basic_dialog_desc);
                        tvDesc.setText("您已拥有该应用的分身\n每个应用只能免费添加一个分身，VIP会员可以无限添加。");
                        tvDesc.setTextSize(18);
                        TextView btn1 = (TextView) dialogView.findViewById(R.id.tv_basic_dialog_cancel);
                        TextView btn2 = (TextView) dialogView.findViewById(R.id.tv_basic_dialog_ok);
                        btn2.setText("前往开通");
                        btn1.setText("登录");
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, NewLoginActivity.class);
                                intent.putExtra("title", "手机号快捷登录");
                                intent.putExtra("isFoldOtherLogin", true);
                                context.startActivity(intent);
                                dialogView.dismiss();
                            }
                        });
                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MobclickAgent.onEvent(context, "add_go_to_vip");
                                AccountUtils.openUrl(context, "https://api.vendor.example/v1/member/index?access_token=" + userInfo.getAccessToken());
                                dialogView.dismiss();
                            }
                        });
                        return;
                    }

                    // The dialog is built here on the UI thread, and the worker below closes it.
                    showLoadingDialog();
                    final VersionManagerExt instance = VersionManagerExt.getInstance();
                    Log.e("Tongjisdk", "460||" + gameLib + "||app_add_a000||1||null||null||null||null||null||");
                    instance.setContext(context);
                    // Walks backwards so that each removal does not shift the entries not yet
                    // visited, which would skip them.
                    if ((style == 0 || bannerStyle != -1)) {
                        List<SearchedGame> rlist = PlatformGameCache.gameList;
                        if (rlist != null && rlist.size() > 0) {
                            for (int i = rlist.size() - 1; i >= 0; i--) {
                                if (rlist.get(i).gameLib.equals(gameLib)) {
                                    rlist.remove(i);
                                }
                            }
                            PlatformGameCache.gameList = rlist;
                        }
                    }
                    final SearchedGame selectedGame = gameCache;

                    // The add runs off the UI thread, because it copies files, writes records and
                    // talks to GameSdk. Any exception inside goes to the single catch, which
                    // reports failure.
                    ThreadUtil.execute(new Runnable() {
                        @SuppressLint("InvalidWakeLockTag")
                        @Override
                        public void run() {
                            try {
                                PowerManager pm = (PowerManager) context.getSystemService(POWER_SERVICE);
                                if (wakeLock != null) {
                                    wakeLock.release();
                                    wakeLock = null;
                                }
                                // Combines SCREEN_BRIGHT_WAKE_LOCK with an extra flag and holds
                                // the screen on while the add runs.
                                wakeLock = pm.newWakeLock(0x20000000 | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "AllAppActivity");
                                wakeLock.acquire();

                                String apkPath = null;
                                // 需要时从已安装的应用复制apk
                                if (instance.needCopyApk(context, gameLib)) {
                                    GameUtilExt.getIntance().copyInstalledApk(gameLib);
                                    apkPath = instance.getApkSavePath(gameLib);
                                } else {
                                    apkPath = GameUtilExt.getIntance().getInstalledApkPath(gameLib);
                                }

                                // Opening and closing the file as a zip throws if the path is
                                // missing or is not a readable zip. The add then fails in the
                                // catch before any record is written.
                                ZipFile zipFile = new ZipFile(apkPath);
                                zipFile.close();
                                // A package already in ignoredPkgs is updated in place through the
                                // list files, and nextUid stays 0 for the login-SDK import below.
                                boolean containsIgnorePkg = ignoredPkgs.containsKey(gameLib);
                                int nextUid = 0;
                                if (!containsIgnorePkg) {
                                    // Writes the row's icon to selectedGame.icon, the path the new
                                    // record stores as its icon.
                                    GameUtilExt.saveBitmapToFile(GameUtilExt.drawableToBitmap(selectedGame.iconDrawable), selectedGame.icon);
                                    selectedGame.appProvider = null;
                                    selectedGame.savePath = apkPath;

                                    // Picks the uid. Uid 0 is skipped when loadPage finds the
                                    // package there. A uid with no records is used at once. A uid
                                    // whose records lack the package is chosen. A uid that has it
                                    // is passed over. If none is free at max, max+1 is used.
                                    // Example with max 2 and uids 0, 1, 2 all holding the package:
                                    // nextUid is 3.
                                    int targetUid = 0;
                                    boolean foundEmptyPage = false;
                                    int maxNumvber = GameSdk.getInstance().getMaxUser();
                                    for (targetUid = 0; targetUid <= maxNumvber; targetUid++) {
                                        if (loadPage(targetUid, gameLib)) {
                                            continue;
                                        }
                                        ArrayList<SkNativeInfoBean2> bean2List = AppInfoUtils.getInfosByUid(targetUid);
                                        if (bean2List.size() <= 0 || bean2List == null) {
                                            // 该空间为空，直接使用
                                            nextUid = targetUid;
                                            break;
                                        }
                                        // Checks the records of this uid. Finding the package ends
                                        // the scan with the uid taken. Reaching the last record
                                        // without a match marks the uid as chosen.
                                        for (int i = 0; i < bean2List.size(); i++) {
                                            String pkg = bean2List.get(i).getAppPackageName();
                                            if (pkg.equals(gameLib)) {
                                                break;
                                            }
                                            if (!pkg.equals(gameLib) && i == bean2List.size() - 1) {
                                                nextUid = targetUid;
                                                foundEmptyPage = true;
                                                break;
                                            }
                                        }
                                        if (!foundEmptyPage) {
                                            if (targetUid == maxNumvber) {
                                                nextUid = targetUid + 1;
                                                foundEmptyPage = true;
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                    // Adds the package to the preference set stored under the uid
                                    // as a string. canAddSplit reads the "0" set for uid 0.
                                    Set<String> set = SpUtils2.getPkgSet(context, nextUid + "");
                                    Set<String> companyset = new HashSet<>();
                                    companyset.addAll(set);
                                    companyset.add(gameLib);
                                    SpUtils2.putPkgSet(context, "" + nextUid, companyset);
                                    // Removes any earlier record for the same uid and package,
                                    // writing the list back after each removal, so only one record
                                    // of the pair remains once the new one is saved.
                                    List<SkNativeInfoBean2> infoBean2List = AppInfoUtils.getAllInfos();
                                    if (infoBean2List != null && infoBean2List.size() > 0) {
                                        for (int i = 0; i < infoBean2List.size(); i++) {
                                            Log.d(TAG3, "run: skutils " + nextUid + ", " + infoBean2List.get(i).getUid() + ", " + infoBean2List.get(i).getAppPackageName() + ", " + gameLib);
                                            if (infoBean2List.get(i).getUid() == nextUid && infoBean2List.get(i).getAppPackageName().equals(gameLib)) {
                                                infoBean2List.remove(i);
                                                AppInfoUtils.saveInfos(infoBean2List, false);
                                            }
                                        }
                                    }

                                    SkNativeInfoBean2 bean2 = new SkNativeInfoBean2();
                                    bean2.setAppPackageName(gameLib);
                                    // Uid 0 keeps the app name, and other uids append uid+1. Uid 1
                                    // gives "Name2", and uid 2 gives "Name3".
                                    bean2.setAppName(nextUid == 0 ? selectedGame.getGameName() : selectedGame.getGameName() + (nextUid + 1));
                                    bean2.setIconPath(selectedGame.getIcon());
                                    bean2.setApkPath(apkPath);
                                    bean2.setUid(nextUid);
                                    bean2.setDownloadStatus(selectedGame.getDownloadStatus());
                                    bean2.setFlag("" + selectedGame.getFlag());
                                    bean2.setCid(selectedGame.getCid());
                                    bean2.setGameId(selectedGame.getGameId());
                                    bean2.setAdt(selectedGame.getAdt());
                                    bean2.setHasShowRedDot(true);
                                    ArrayList<SkNativeInfoBean2> skNativeInfoBean2List = new ArrayList<>();
                                    skNativeInfoBean2List.add(bean2);
                                    AppInfoUtils.saveInfos(skNativeInfoBean2List, true);
                                    //判断app列表中是否已经存在
                                    if (instance.existsInAppList(gameLib, -1, 0, nextUid)) {
                                        instance.removeFromAppListFile(gameLib, nextUid);
                                    }
                                    Log.d(TAG3, "run: gameLib = " + gameLib + ", " + nextUid);
                                    // Only the package com.tencent.mm, when AppInstallHelper
                                    // reports it needs it, is prepared first. It then passes true
                                    // as the last argument to addLocalPkg. All other packages pass
                                    // false.
                                    if (TextUtils.equals("com.tencent.mm", gameLib) && AppInstallHelper.needPrepare(context, "com.tencent.mm")) {
                                        AppInstallHelper.getInstance().prepare(context, (AppInstallHelper.Callback) null);
                                        instance.addLocalPkg(gameLib, true, nextUid, true);
                                    } else {
                                        instance.addLocalPkg(gameLib, true, nextUid, false);
                                    }

                                    // Both branches start the package in advance with the same
                                    // arguments, and only when VersionManagerExt allows it.
                                    if (VersionManagerExt.canPreStart(gameLib)) {
                                        if (gameLib.equals("com.tencent.mm") && !AppInstallHelper.isPrepared(context, "com.tencent.mm")) {
                                            GameSdk.getInstance().preStartApp(context, apkPath, gameLib, nextUid);
                                        } else {
                                            GameSdk.getInstance().preStartApp(context, apkPath, gameLib, nextUid);
                                        }
                                    }
                                    // Only spaces above 0 trigger AppListSyncer.
                                    if (nextUid > 0) {
                                        AppListSyncer.sync(context);
                                    }
                                } else {//覆盖游戏
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("gtype", String.valueOf(5));
                                    map.put("cid", String.valueOf(0));
                                    map.put("savepath", apkPath);
                                    instance.editAppListFileDetail(selectedGame.gameId, gameLib, map, instance.getAppListFilePath());
                                    instance.editAppListFileDetail(selectedGame.gameId, gameLib, map, instance.getUpgradeListFilePath());
                                }
                                //将可能需要添加的登陆sdk直接导入
                                GameUtilExt.getIntance().checkAndImportLoginSdk(context, gameLib, nextUid);

                                if (GameUtilExt.getIntance().appInfoMeta(gameLib, context)) {
                                    GameUtilExt.getIntance().addGame(context);
                                }
                                // Released before the notifications. The catch releases it too, so
                                // every path leaves the lock released.
                                if (wakeLock != null) {
                                    wakeLock.release();
                                    wakeLock = null;
                                }

                                // Notifies listeners of the add, then broadcasts the action formed
                                // from the host package name plus ACTION_DLIST with types 100 to
                                // refresh local lists.
                                instance.notifyAppStatus(gameLib, VersionManagerExt.APP_STATUS_ADD);
                                //更新本地列表
                                Intent intent = new Intent(context.getPackageName() + VersionManagerExt.ACTION_DLIST);
                                intent.putExtra("types", 100);
                                Log.d(TAG3, "run: sendbroadcast ");

                                context.sendBroadcast(intent);
                                // When com.tencent.mm is not yet prepared, forwards a
                                // connectivity-change intent to that package through GameSdk.
                                if (gameLib.equals("com.tencent.mm") && !AppInstallHelper.isPrepared(context, "com.tencent.mm")) {
                                    List<String> fowardPKgs = new ArrayList<String>();
                                    Intent wcIntent = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
                                    fowardPKgs.add("com.tencent.mm");
                                    GameSdk.getInstance().forwardBroadcast(wcIntent, fowardPKgs);
                                }
                                // Closes the dialog and leaves the activity once the add has
                                // finished.
                                dismissLoadingDialog();
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d(TAG3, String.valueOf(e.getMessage()));
                                Log.d(TAG3, e.toString());
                                if (wakeLock != null) {
                                    wakeLock.release();
                                    wakeLock = null;
                                }
                                dismissLoadingDialog();
                                ToastUtil.show(context, "添加失败,请重试");
                                handler.removeMessages(MSG_ADD_FAILED);
                                handler.sendEmptyMessage(MSG_ADD_FAILED);
                            }
                        }

                    }

                    );
                }
            });
            return convertView;
        }

    }

    @Override
    protected void initViews() {
        // Runs once the content view exists: rootView must already be inflated by
        // createContentView, since every lookup goes through it.
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_after);
        searchLayout.setOnClickListener(this);
        searchInput = (EditText) rootView.findViewById(R.id.et_input);
        searchInput.setOnClickListener(this);
        // Each edit reruns filterGames and shows the clear icon only while the box has text.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                String search = s.toString();
                filterGames(search);
                if (!TextUtils.isEmpty(search)) {
                    removeInputIcon.setVisibility(View.VISIBLE);
                } else {
                    removeInputIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        removeInputIcon = (ImageView) rootView.findViewById(R.id.iv_remove_input);
        removeInputIcon.setOnClickListener(this);
        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);

        TextView toolbarTitle = (TextView) rootView.findViewById(R.id.tv_toolbar);
        toolbarTitle.setText("我的应用");
        ImageView backView = (ImageView) rootView.findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        ImageView searchIcon = (ImageView) rootView.findViewById(R.id.iv_searchApp);
        searchIcon.setOnClickListener(this);
        searchBackIcon = (ImageView) rootView.findViewById(R.id.iv_back_search_after);
        searchBackIcon.setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        UploadstaticData.uploadDataForBase(context.getApplicationContext(), "460", "app_add_f000", "1");
        style = GlobalConfig.getStyle(context);
        bannerStyle = GlobalConfig.getBannerStyle(context);
        pinyinParser = PinyinParser.getInstance();
        pinyinComparator = new PinyinComparator();
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_all_app, null, false);
        initNoAppViews();
        LoadingUtil.show(context);
        startLoadThread();
        return rootView;
    }


    @Override
    protected void initListeners() {
        // The keys match priorityPkgs, so every hot row finds a description.
        pkgDescriptions.put("com.tencent.mm", "多个微信，工作生活两不误");
        pkgDescriptions.put("com.tencent.mobileqq", "同时在线，想聊就聊");
        pkgDescriptions.put("com.sina.weibo", "看到不一样的世界");
        pkgDescriptions.put("com.smile.gifmaker", "记录不同的世界");
        pkgDescriptions.put("com.tencent.karaoke", "歌神麦霸，就是我");
        pkgDescriptions.put("com.eg.android.AlipayGphone", "不同帐号，资金流转更安全");
        pkgDescriptions.put("com.baidu.netdisk", "两个帐号，更大的空间");
        pkgDescriptions.put("com.tencent.tmgp.sgame", "无处不团，好友齐聚");
    }

    /**
     * A null query changes nothing. An empty query shows installedGames and restores the hot rows
     * from whiteGames. Any other query clears the hot rows and searches the white and installed
     * apps together. Matches are sorted with pinyinComparator before the adapter gets them.
     */
    private void filterGames(String search) {
        if (search == null) {
            return;
        }
        List<SearchedGame> filterGames = new ArrayList();
        List<SearchedGame> appList = new ArrayList<>();
        appList.addAll(whiteGames);
        appList.addAll(installedGames);
        if (TextUtils.isEmpty(search)) {
            // Uses the same list object, so the sort below reorders installedGames itself.
            filterGames = installedGames;
            hotGames.clear();
            hotGames.addAll(whiteGames);
        } else {
            filterGames.clear();
            hotGames.clear();
            // A Latin-letter query matches case-insensitively in two ways: the name's pinyin
            // contains the query, or it starts with the query's pinyin. With pinyin ABC, "b" and
            // "ab" both match. Other queries use a plain substring test on the name.
            if (search.matches("[a-zA-Z]+")) {
                Log.d(TAG3, "您输入的属于字符类型");
                for (SearchedGame gameCache : appList) {
                    String gameName = gameCache.getGameName();
                    String name = pinyinParser.getSelling(gameName);
                    if (name.toUpperCase().indexOf(search.toUpperCase()) != -1 ||
                            name.toUpperCase().startsWith(pinyinParser.getSelling(search).toUpperCase())) {
                        filterGames.add(gameCache);
                        Log.d("1111000===", "name:_" + name);
                        Log.d("1111000===", "gameName:_" + gameCache.gameName);
                    }
                }
            } else {
                for (SearchedGame gameCache : appList) {
                    String gameName = gameCache.getGameName();
                    if (gameName.contains(search)) {
                        filterGames.add(gameCache);
                    }
                }
            }
        }
        // Both branches end here, so the shown list is always sorted with pinyinComparator,
        // whatever order the sources had.
        Collections.sort(filterGames, pinyinComparator);
        adapter.setItems(filterGames);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the search bar, focuses the input and toggles the soft keyboard. The keyboard
            // manager kept here is what the cancel case needs.
            case R.id.iv_searchApp:
                MobclickAgent.onEvent(context, "applist_searth");
                searchLayout.setVisibility(View.VISIBLE);
                searchInput.requestFocus();
                inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_remove_input:
                if (searchInput != null) {
                    searchInput.setText("");
                }
                break;
            // Clearing the text reruns the filter back to the full list. The keyboard is hidden
            // only when the search bar was opened first, since that is what sets
            // inputMethodManager.
            case R.id.tv_cancel:
            case R.id.iv_back_search_after:
                MobclickAgent.onEvent(context, "applist_searth");
                if (searchInput != null && inputMethodManager != null) {
                    searchInput.setText("");
                    inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
                if (searchLayout != null) {
                    searchLayout.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // 获取缓存的用户信息
        userInfo = (NativeUserInfoBean) CacheManager.getInstance().get(AppConstants.USER_INFO_KEY, NativeUserInfoBean.class);
    }

    /**
     * Starts a new thread on each call. It chooses the cached pass or the full scan, builds the
     * lists, then posts them in one MSG_REFRESH_LIST.
     */
    private void startLoadThread() {
        if (versionManager == null) {
            versionManager = VersionManagerExt.getInstance();
            versionManager.setContext(context);
        }
        Thread thread = new Thread() {
            public void run() {
                String cacheListStr = versionManager.getCfgRootPath() + "game_res/3rd/config/cache_list.config";

                File cacheConfigFile = new File(cacheListStr);
                // Stored in the field because refreshAppList reads it to pick the pass, and the
                // full scan reads it to decide about icons.
                cacheFileExists = cacheConfigFile.exists();
                // With a cache file, the sorted list and index are loaded first, then installed
                // apps missing from the index are appended to the file.
                if (cacheFileExists) {
                    loadCacheList();
                    checkCacheApps();       //将已安装但未缓存的应用添加到缓存列表中。
                } else {
                    loadCacheConfig();      //如果缓存文件不存在，则重新加载缓存列表文件。
                }
                // Builds the lists, and only then posts them. The handler takes them over only if
                // reloading is false by then.
                refreshAppList();
                // This load's lists, which the load thread no longer changes.
                handler.obtainMessage(MSG_REFRESH_LIST, new Object[]{loadedGames, loadedHotGames, loadedWhiteGames}).sendToTarget();
            }
        };
        thread.start();
    }

    /**
     * Adds launchable, installed apps missing from the cache index to the cache file. Only apps
     * whose icon can be drawn to a bitmap are cached, with the icon saved as a PNG under the app root.
     */
    private void checkCacheApps() {
        // The filter map is filled here and cleared at the end, bracketing the filteredApp checks
        // in the loop.
        AddGameData.fillMFilterMap(context);
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> appList = null;
        try {
            appList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appList != null && appList.size() > 0) {
            boolean isHaveUnionPay = false;
            for (ApplicationInfo applicationInfo : appList) {
                String packageName = applicationInfo.packageName;
                // If the listing lacks com.unionpay but it has a launch intent, its
                // ApplicationInfo is appended. If that lookup fails, a null is appended, and the
                // loop's catch skips it.
                if ("com.unionpay".equals(packageName)) {
                    isHaveUnionPay = true;
                    break;
                }
            }
            Log.d(TAG3, "checkCacheApp: contains = " + isHaveUnionPay);
            if (!isHaveUnionPay) {
                Intent intent = pm.getLaunchIntentForPackage("com.unionpay");
                Log.d(TAG3, "checkCacheApp: intent = " + intent);
                if (intent != null) {
                    ApplicationInfo applicationInfo = null;
                    try {
                        applicationInfo = pm.getApplicationInfo("com.unionpay", 0);
                        Log.d(TAG3, "checkCacheApp: applicationInfo = " + applicationInfo);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    appList.add(applicationInfo);
                }

            }
        }

        int n = appList != null ? appList.size() : 0;
        ArrayList<CachedAppInfo> caches = null;
        for (int i = 0; i < n; i++) {
            ApplicationInfo appInfo = null;
            try {
                if (appList != null && appList.size() > 0) {
                    appInfo = appList.get(i);
                }

                Log.d(TAG3, "checkCacheApp: appInfo = " + appInfo.packageName);
                // Skips packages already indexed, so only missing apps are appended to the file.
                if (cachedIndexMap != null && cachedIndexMap.containsKey(appInfo.packageName)) {
                    continue;
                }

                // A filtered package is skipped only when it is a system app. A filtered
                // non-system package goes on to the checks below.
                if (AddGameData.filteredApp(appInfo.packageName)) {
                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                }
                // Only apps with a launcher entry are cached.
                Intent intent = pm.getLaunchIntentForPackage(appInfo.packageName);
                if (intent == null) {
                    continue;
                }
                String appName = null;
                String packageName = null;
                String versionName = null;
                int versionCode = 0;
                int flags = appInfo.flags;
                Drawable icon = null;
                PackageInfo packageInfo = pm.getPackageInfo(appInfo.packageName, 0);
                packageName = packageInfo.packageName;
                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
                appName = appInfo.loadLabel(pm).toString();
                icon = packageInfo.applicationInfo.loadIcon(pm);
                String iconPath = versionManager.getAppRootDir() + "game_res/3rd/icon/" + packageName + ".png";
                // Caches an app only when it has both a label and an icon that converts to a
                // bitmap. That PNG is written before the entry is added, so each cached entry has
                // its icon file.
                if (icon != null && appName != null) {
                    Bitmap bitmap = GameUtilExt.drawableToBitmap(icon);
                    if (bitmap != null) {
                        GameUtilExt.saveBitmapToFile(bitmap, iconPath);

                        if (caches == null) {
                            caches = new ArrayList<CachedAppInfo>();
                        }
                        caches.add(new CachedAppInfo(packageName, appName, versionCode, versionName, iconPath, flags));
                    }
                }
            } catch (Exception e) {

            }
        }
        // Serializes every new entry and hands them to addCacheAppInfo in one call. When nothing
        // is missing, the file is left alone.
        if (caches != null && caches.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < caches.size(); i++) {
                String line = CachedAppInfo.CacheToSb(caches.get(i));
                sb.append(line);
            }
            Log.v(TAG3, sb.toString() + "---");
            versionManager.addCacheAppInfo(sb.toString());
        }
        AddGameData.clearFilterMap();
    }

    /**
     * Synchronized, so two loads cannot reset or fill the lists at once. The full scan runs when
     * there is no cache file or the index or cached list is missing or empty. Otherwise the cached
     * pass runs.
     */
    private synchronized void refreshAppList() {
        loadedGames = new ArrayList<SearchedGame>();
        loadedHotGames = new ArrayList<SearchedGame>();
        loadedWhiteGames = new ArrayList<SearchedGame>();
        ignoredPkgs.clear();
        VersionManagerExt instance = VersionManagerExt.getInstance();
        instance.setContext(context);
        instance.getAllProviderApps(false);

        // A null value marks the host package as listed, so both passes leave it out.
        ignoredPkgs.put(context.getPackageName(), null);
        // 找到所有的游戏
        if (!cacheFileExists || cachedIndexMap == null || cachedApps == null || cachedIndexMap.size() <= 0 || cachedApps.size() <= 0) {
            searchInstalledApps();
        } else {
            searchCachedApps();
        }
    }

    private boolean isWhitePkg(String gameLib) {
        return containsPkg(gameLib, false);
    }

    /**
     * When exactMatch is false, a substring test also matches longer names, so "com.tencent.mm.x"
     * matches "com.tencent.mm". When it is true, only equal names match. A null package is never
     * matched.
     */
    private boolean containsPkg(String pkg, boolean exactMatch) {
        if (pkg == null) {
            return false;
        }
        boolean isWhiteApp = false;
        for (int i = 0; i < priorityPkgs.length; i++) {
            if (!exactMatch && pkg.contains(priorityPkgs[i]) || (pkg != null && pkg.equals(priorityPkgs[i]))) {
                isWhiteApp = true;
                break;
            }
        }
        return isWhiteApp;
    }

    /**
     * Hides null-free packages found in systemAppMap or ending in ".stk", ".stk1" or ".stk2". A
     * null or empty name is not hidden.
     */
    private boolean isHidden(String pkg) {
        boolean hidden = false;
        if (pkg == null || pkg.length() == 0) {
            return false;
        }
        if (systemAppMap.get(pkg) != null) {
            hidden = true;
        } else if (pkg.endsWith(".stk") || pkg.endsWith(".stk1") || pkg.endsWith(".stk2")) {
            hidden = true;
        }
        return hidden;
    }

    /**
     * 判断包名是否在黑名单中
     */
    private boolean isBlacklisted(String packageName) {
        // A null name counts as blocked. The name is then checked for exact entries in filterPkgs,
        // and then for any non-empty piece of the ';'-separated "black_list" preference that it
        // contains. With "ab;;x", "com.abc" is blocked because it contains "ab".
        if (packageName == null) {
            return true;
        }
        boolean isFilterApp = false;
        boolean isBlackApp = false;
        for (int i = 0; i < filterPkgs.length; i++) {
            if (packageName.equals(filterPkgs[i])) {
                isFilterApp = true;
                break;
            }
        }
        if (isFilterApp) {
            return true;
        }

        SharedPreferences prefs = context.getSharedPreferences("appsConfig", (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
        final String black_list = prefs.getString("black_list", null);
        Log.v(TAG3, "black_list:" + black_list);
        if (black_list != null) {
            String blackArr[] = black_list.split(";");
            if (blackArr != null) {
                for (int i = 0; i < blackArr.length; i++) {
                    if (blackArr[i].length() <= 0) {
                        continue;
                    }
                    if (packageName.contains(blackArr[i])) {
                        isBlackApp = true;

                        break;
                    }
                }
            }
            if (isBlackApp) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or empty name is refused. Without a network, or with no "app_list" preference, any
     * package is allowed. Otherwise a package is allowed when it contains a non-empty
     * ';'-separated entry. An empty preference string leaves only empty entries and refuses every
     * package.
     */
    private boolean isInAppList(String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        boolean inAppList = false;

        GameUtilExt instance = GameUtilExt.getIntance();
        boolean connected = instance.isNetworkConnected(context);
        if (!connected) {//没有网络时默认可安装
            return true;
        }

        SharedPreferences prefs = context.getSharedPreferences("appsConfig", (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
        final String app_list = prefs.getString("app_list", null);
        if (app_list == null) {//没有获取到列表时默认可安装
            return true;
        }
        String appArr[] = app_list.split(";");
        if (appArr != null) {
            for (int i = 0; i < appArr.length; i++) {
                if (appArr[i].length() <= 0) {
                    continue;
                }
                if (packageName.contains(appArr[i])) {
                    inAppList = true;
                    break;
                }
            }
        }
        return inAppList;
    }

    private void searchInstalledApps() {
        PackageManager pm = context.getPackageManager();
        // Records whether a reload was already running at the start. Only a reload that begins
        // after this point aborts the scan.
        boolean didReloadBreak = reloading;
        List<ApplicationInfo> appList = null;
        try {
            appList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
        }

        try {
            // Fills systemAppMap from the apps that handle SMS viewing (falling back to SENDTO),
            // wireless settings and dialing, so isHidden can drop them.
            pm.queryIntentActivities(new Intent(Intent.ACTION_SENDTO), 0);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("vnd.android-dir/mms-sms");
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            if (list == null || list.size() == 0) {
                list = pm.queryIntentActivities(new Intent(Intent.ACTION_SENDTO), 0);
            }
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo r = list.get(i);
                systemAppMap.put(r.activityInfo.packageName, true);
            }

            list = pm.queryIntentActivities(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo r = list.get(i);
                systemAppMap.put(r.activityInfo.packageName, true);
            }

            list = pm.queryIntentActivities(new Intent(Intent.ACTION_DIAL), 0);
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo r = list.get(i);
                systemAppMap.put(r.activityInfo.packageName, true);
            }
        } catch (Exception e) {
        }

        try {
            loadedHotGames.clear();
            loadedWhiteGames.clear();
            VersionManagerExt instance = VersionManagerExt.getInstance();
            instance.setContext(context);
            String appName = null;
            String versionName = null;
            String packageName = null;
            int versionCode = 0;
            //如果应用列表为空，则显示白名单的应用
            int searchFrom = appList == null || appList.size() <= 0 ? priorityPkgs.length : appList.size();                              //先判断白名单（热门应用列表）
            Map<String, String> hotAdded = new HashMap<String, String>();
            // The priority pass. Packages already added or ignored are skipped, and a package that
            // is not installed makes getPackageInfo throw, which the empty catch skips.
            for (int i = 0; i < priorityPkgs.length; i++) {
                //应用列表更新时取消线程
                if (!didReloadBreak && reloading) {
                    Collections.sort(loadedGames, pinyinComparator);
                    handler.removeMessages(MSG_UPDATE_LIST);
                    Message msg = handler.obtainMessage(MSG_UPDATE_LIST);
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                    break;
                }

                try {
                    String name = priorityPkgs[i];
                    appName = null;
                    Drawable icon = null;
                    packageName = null;
                    versionName = null;
                    versionCode = 0;
                    if (hotAdded.containsKey(name) || ignoredPkgs.containsKey(name)) {
                        continue;
                    }
                    PackageInfo packageInfo = pm.getPackageInfo(name, 0);
                    // Prefers the cached name and version, plus the icon decoded from the cached
                    // PNG when that file exists.
                    if (cachedAppMap.containsKey(name)) {
                        CachedAppInfo cachedApp = cachedAppMap.get(name);
                        appName = cachedApp.gameName;
                        packageName = cachedApp.gameLib;
                        versionName = cachedApp.verName;
                        versionCode = cachedApp.verCode;
                        if (cachedApp.icon != null) {
                            File tempFile = new File(cachedApp.icon);
                            if (tempFile.exists()) {
                                Bitmap bitmap = BitmapFactory.decodeFile(cachedApp.icon);
                                if (bitmap != null) {
                                    icon = new BitmapDrawable(context.getResources(), bitmap);
                                }
                            }
                        }
                    }
                    // When either the name or the icon is missing, all fields come from
                    // PackageManager. The icon is loaded this way only when a cache file exists.
                    if ((icon == null || appName == null) && packageInfo != null) {
                        appName = packageInfo.applicationInfo.loadLabel(pm).toString();
                        packageName = packageInfo.packageName;
                        versionName = packageInfo.versionName;
                        versionCode = packageInfo.versionCode;

                        if (cacheFileExists) {
                            icon = packageInfo.applicationInfo.loadIcon(pm);
                        }
                    }
                    // With a cache file, an app with no icon is dropped. Without one, it stays
                    // with a null icon, and getView loads it later.
                    if (icon == null) {
                        if (cacheFileExists) {
                            continue;
                        }
                    }

                    if (appName == null) {
                        continue;
                    }
                    // The id is the string form of the hashCode of name plus package, so an app
                    // with the same name and package gets the same id on every load.
                    SearchedGame gameCache = new SearchedGame("" + (appName + packageName).hashCode(), versionName, "0", appName, packageName, 5, 1, 0, 1);
                    gameCache.version = "" + versionCode;
                    gameCache.iconDrawable = icon;
                    gameCache.downloadStatus = 1;
                    gameCache.icon = instance.getIconSavePath(gameCache);
                    gameCache.dmd5 = "";
                    gameCache.omd5 = "";
                    gameCache.nmd5 = "";
                    gameCache.downloadType = 0;
                    gameCache.autodl = false;
                    gameCache.forceUpdate = "0";
                    gameCache.size = 0;
                    gameCache.savePath = GameUtilExt.getIntance().getInstalledApkPath(gameCache.gameLib);
                    gameCache.cid = 0;
                    gameCache.sid = 0;
                    gameCache.patch = false;
                    gameCache.notifyTitle = "";
                    gameCache.notifyMsg = "";
                    gameCache.nettype = 1;
                    gameCache.level = "1";
                    gameCache.appProvider = null;
                    hotAdded.put(packageName, packageName);
                    // The sort letter is the uppercased first character of getSelling(name) when
                    // it is A–Z, and "#" otherwise, for example for a name whose text starts with
                    // a digit.
                    String catalogue = pinyinParser.getSelling(gameCache.gameName).substring(0, 1).toUpperCase();
                    if (catalogue.matches("[A-Z]")) {
                        gameCache.setSortLetters(catalogue.toUpperCase());
                    } else {
                        gameCache.setSortLetters("#");
                    }
                    // A substring match on the priority packages puts the app in both the hot list
                    // and the white list. Other apps join the general list.
                    if (isWhitePkg(gameCache.gameLib)) {
                        loadedHotGames.add(gameCache);
                        loadedWhiteGames.add(gameCache);
                    } else {
                        loadedGames.add(gameCache);
                        int refreshStep = (loadedGames.size() + 1) % 10;
                    }
                } catch (Exception e) {
                }
            }

            // The main pass, over the listing or, when there is none, over the priority packages.
            for (int i = 0; i < searchFrom; i++) {
                //应用列表更新时取消线程
                if (!didReloadBreak && reloading) {
                    Collections.sort(loadedGames, pinyinComparator);
                    handler.removeMessages(MSG_UPDATE_LIST);
                    Message msg = handler.obtainMessage(MSG_UPDATE_LIST);
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                    break;
                }

                ApplicationInfo listedAppInfo = null;
                try {
                    if (appList != null && appList.size() > 0) {
                        listedAppInfo = appList.get(i);
                    } else {
                        try {
                            listedAppInfo = pm.getApplicationInfo(priorityPkgs[i], 0);
                        } catch (Exception e) {
                            continue;
                        }
                    }

                } catch (Exception e) {
                    continue;
                }
                final ApplicationInfo appInfo = listedAppInfo;

                appName = null;
                packageName = null;
                versionName = null;
                versionCode = 0;
                Drawable icon = null;
                boolean business = false;
                PackageInfo packageInfo = null;
                try {
                    // packageInfo is still null here, so the cache lookup always uses the listed
                    // package name.
                    if (cachedAppMap.containsKey(packageInfo == null ? appInfo.packageName : packageInfo.packageName)) {
                        CachedAppInfo cachedApp = cachedAppMap.get(packageInfo == null ? appInfo.packageName : packageInfo.packageName);
                        appName = cachedApp.gameName;
                        packageName = cachedApp.gameLib;
                        versionName = cachedApp.verName;
                        versionCode = cachedApp.verCode;
                        int flags = cachedApp.flags;
                        if (cachedApp.icon != null) {
                            File tempFile = new File(cachedApp.icon);
                            if (tempFile.exists()) {
                                Bitmap bitmap = BitmapFactory.decodeFile(cachedApp.icon);
                                if (bitmap != null) {
                                    icon = new BitmapDrawable(context.getResources(), bitmap);
                                }
                            }
                        }
                    }
                    packageInfo = pm.getPackageInfo(appInfo.packageName, 0);
                    //过滤非法应用
                    business = isInAppList(appInfo.packageName) ? true : TextUtils.equals(appInfo.packageName, "com.unionpay") ? true : false;
                } catch (Exception e) {
                    continue;
                }
                if (packageInfo != null) {
                    try {
                        // Drops hidden handlers, system apps, any remaining app that is not
                        // allowed, and blacklisted packages.
                        if (isHidden(appInfo.packageName)) {
                            continue;
                        } else if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            continue;
                        } else if (!business && ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
                            //如果当前第三方app不在第三方列表文件中
                            continue;
                        } else if (isBlacklisted(appInfo.packageName)/*黑名单*/) {
                            continue;
                        }
                        // Takes the package and version from PackageManager when the cached name
                        // or icon is missing. The name itself is filled in further down.
                        if (appName == null || appName.length() == 0 || icon == null) {
                            packageName = packageInfo.packageName;
                            versionName = packageInfo.versionName;
                            versionCode = packageInfo.versionCode;
                        }
                        GameUtilExt.getIntance().getInstalledApkPath(appInfo.packageName);

                        // Skips packages the priority pass already added, so no app appears in
                        // both sections.
                        if (!hotAdded.containsKey(packageName)) {
                            // Skips a package in ignoredPkgs when its value is null, as for the
                            // host package. It also skips one whose type is not 4 and that has a
                            // non-zero cid or a save path whose file exists.
                            if (ignoredPkgs.containsKey(packageName) &&
                                    (ignoredPkgs.get(packageName) == null ||
                                            (ignoredPkgs.get(packageName).gameType != 4
                                                    && (ignoredPkgs.get(packageName).cid != 0
                                                    || (ignoredPkgs.get(packageName).savePath != null &&
                                                    (ignoredPkgs.get(packageName).savePath == null || new File(ignoredPkgs.get(packageName).savePath).exists())))))) {
                                // 已在游戏列表中，跳过
                            } else {/*平台游戏集合*/

                                if ((appName == null || appName.length() == 0)) {
                                    appName = appInfo.loadLabel(pm).toString();
                                }
                                // As in the priority pass, PackageManager icons are loaded only
                                // when a cache file exists.
                                if (icon == null && cacheFileExists) {
                                    icon = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
                                }
                                SearchedGame gameCache = new SearchedGame("" + (appName + packageName).hashCode(), versionName, "0", appName, packageName, 5, 1, 0, 1);
                                gameCache.version = "" + versionCode;
                                gameCache.iconDrawable = icon;
                                gameCache.downloadStatus = 1;
                                gameCache.icon = instance.getIconSavePath(gameCache);
                                gameCache.dmd5 = "";
                                gameCache.omd5 = "";
                                gameCache.nmd5 = "";
                                gameCache.downloadType = 0;
                                gameCache.autodl = false;
                                gameCache.forceUpdate = "0";
                                gameCache.size = 0;
                                gameCache.savePath = "";
                                gameCache.cid = 0;
                                gameCache.sid = 0;
                                gameCache.patch = false;
                                gameCache.notifyTitle = "";
                                gameCache.notifyMsg = "";
                                gameCache.nettype = 1;
                                gameCache.level = "1";
                                gameCache.appProvider = null;
                                //应用列表更新时取消线程
                                if (!didReloadBreak && reloading) {
                                    handler.removeMessages(MSG_UPDATE_LIST);
                                    Collections.sort(loadedGames, pinyinComparator);
                                    Message msg = handler.obtainMessage(MSG_UPDATE_LIST);
                                    msg.arg1 = 0;
                                    handler.sendMessage(msg);
                                    break;
                                }
                                String catalogue = pinyinParser.getSelling(gameCache.gameName).substring(0, 1).toUpperCase();
                                if (catalogue.matches("[A-Z]")) {
                                    gameCache.setSortLetters(catalogue.toUpperCase());
                                } else {
                                    gameCache.setSortLetters("#");
                                }
                                try {
                                    // 只添加可启动的应用
                                    if (context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                                        loadedGames.add(gameCache);
                                    }
                                } catch (Exception e) {
                                }
                                int refreshStep = (loadedGames.size() + 1) % 10;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A reload that was already running at the start ends with this scan.
        if (didReloadBreak) {
            reloading = false;
        }

        // Sorted once at the end, so the list posted to the UI is in pinyinComparator order.
        Collections.sort(loadedGames, pinyinComparator);
    }


    /**
     * 带缓存功能的查找安装列表的应用
     */
    private void searchCachedApps() {
        // Builds systemAppMap the same way as the full scan, before any filters that call
        // isHidden.
        PackageManager pm = context.getPackageManager();
        try {
            pm.queryIntentActivities(new Intent(Intent.ACTION_SENDTO), 0);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("vnd.android-dir/mms-sms");
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            if (list == null || list.size() == 0) {
                list = pm.queryIntentActivities(new Intent(Intent.ACTION_SENDTO), 0);
            }
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo r = list.get(i);
                systemAppMap.put(r.activityInfo.packageName, true);
            }

            list = pm.queryIntentActivities(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo r = list.get(i);
                systemAppMap.put(r.activityInfo.packageName, true);
            }

            list = pm.queryIntentActivities(new Intent(Intent.ACTION_DIAL), 0);
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo r = list.get(i);
                systemAppMap.put(r.activityInfo.packageName, true);
            }
        } catch (Exception localException) {
        }
        try {
            // reloading stays true for the whole cached pass, so a MSG_REFRESH_LIST handled
            // meanwhile does not publish installedGames. It is cleared at the end before the
            // thread posts its own refresh.
            reloading = true;
            loadedHotGames.clear();
            loadedWhiteGames.clear();
            VersionManagerExt instance = VersionManagerExt.getInstance();
            instance.setContext(context);

            // The priority pass uses only packages present in the cache index, and cacheToGame
            // returns null for ignored or uninstalled ones, which are skipped.
            for (int i = 0; i < priorityPkgs.length; i++) {
                if (ignoredPkgs.containsKey(priorityPkgs[i])) {
                    continue;
                }
                try {
                    String name = priorityPkgs[i];
                    SearchedGame gameCache = null;
                    if (cachedIndexMap.containsKey(name)) {
                        Integer index = cachedIndexMap.get(name);
                        gameCache = cacheToGame(cachedApps.get(index.intValue()));
                    }
                    Log.d(TAG3, "searchLocalAppNew: game = " + gameCache);
                    if (gameCache == null) {
                        continue;
                    }
                    boolean white = isWhitePkg(gameCache.gameLib);
                    Log.d(TAG3, "searchLocalAppNew: white = " + white);
                    if (white) {                    // 如果是白名单热门应用
                        loadedHotGames.add(gameCache);
                        loadedWhiteGames.add(gameCache);
                        // Sends a partial update when the hot count is 9, 19 and so on. It sends
                        // copies, so the UI never holds the lists this thread is still filling.
                        if (((loadedHotGames.size() + 1) % 10) == 0) {
                            handler.removeMessages(MSG_UPDATE_LIST);
                            Message msg = handler.obtainMessage(MSG_UPDATE_LIST);
                            msg.arg1 = loadedHotGames.size();
                            msg.obj = new Object[]{new ArrayList<SearchedGame>(loadedHotGames), new ArrayList<SearchedGame>(loadedWhiteGames)};
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG3, e.getLocalizedMessage() + " ==");
                }
            }
            // 遍历整个缓存列表，排除不需要显示的应用
            int searchFrom = cachedApps != null && cachedApps.size() > 0 ? cachedApps.size() : priorityPkgs.length;
            for (int i = 0; i < searchFrom; i++) {
                CachedAppInfo cachedApp = cachedApps.get(i);

                boolean b = isBlacklisted(cachedApp.gameLib);     // 黑名单
                boolean b1 = isInAppList(cachedApp.gameLib);
                if (TextUtils.equals(cachedApp.gameLib, "com.unionpay")) {
                    b1 = true;
                }
                boolean b2 = ignoredPkgs.containsKey(cachedApp.gameLib);  // 在游戏列表中存在
                boolean b3 = containsPkg(cachedApp.gameLib, true);        // 白名单
                boolean b4 = isHidden(cachedApp.gameLib);                 // 系统应用隐藏list
                boolean b5 = (cachedApp.flags & ApplicationInfo.FLAG_SYSTEM) != 0;        // 系统应用
                Log.d(TAG3, "searchLocalAppNew: " + cachedApp.gameLib + ", b = " + b + ", b1 = " + b1 + ", b2 = " + b2
                        + ", b3 = " + b3 + ", b4 = " + b4 + ", b5=  " + b5);
                // Skip a cached app when it is blacklisted, not allowed by isInAppList (with
                // the one package forced to allowed), already in the game list, an exact priority
                // package (those come from the loop above), a hidden handler, or flagged as a
                // system app.
                if (b || !b1 || b2 || b3 || b4 || b5) {
                    Log.d(TAG3, "searchLocalAppNew: llllll" + cachedApp.gameLib);
                    continue;
                }
                SearchedGame gameCache = cacheToGame(cachedApp);
                Log.d(TAG3, "searchLocalAppNew: 2222 " + gameCache);
                if (gameCache != null) {

                    loadedGames.add(gameCache);
                }
            }
        } catch (Exception e) {
            Log.e(TAG3, ",Exception:" + e.getLocalizedMessage());
        }

        // Clears the flag this pass set, before the load thread posts MSG_REFRESH_LIST, so the
        // handler takes the lists.
        if (reloading) {
            reloading = false;
        }
    }

    /**
     * Returns null for a package that ignoredPkgs marks as listed (same rule as the full scan) or
     * that is no longer installed. Otherwise it builds a row from the cache, with the sort letter
     * from the cache entry and savePath set to the installed APK path.
     */
    private SearchedGame cacheToGame(CachedAppInfo cachedApp) {
        Log.d(TAG3, "cacheAppToSearchGame: cai = " + cachedApp.toString());
        GameUtilExt instance = GameUtilExt.getIntance();
        String apkPath = instance.getInstalledApkPath(cachedApp.gameLib);
        SearchedGame gameCache = null;
        if (ignoredPkgs.containsKey(cachedApp.gameLib) &&
                (ignoredPkgs.get(cachedApp.gameLib) == null ||
                        (ignoredPkgs.get(cachedApp.gameLib).gameType != 4
                                && (ignoredPkgs.get(cachedApp.gameLib).cid != 0
                                || (ignoredPkgs.get(cachedApp.gameLib).savePath != null &&
                                (ignoredPkgs.get(cachedApp.gameLib).savePath == null || new File(ignoredPkgs.get(cachedApp.gameLib).savePath).exists())))))) {
            // 已在游戏列表中，不再添加
        } else {
            String appName = cachedApp.gameName;
            String packageName = cachedApp.gameLib;
            String versionName = cachedApp.verName;
            int versionCode = cachedApp.verCode;
            Drawable icon = null;
            if (cachedApp.icon != null) {
                File tempFile = new File(cachedApp.icon);
                if (tempFile.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(cachedApp.icon);
                    if (bitmap != null) {
                        icon = new BitmapDrawable(context.getResources(), bitmap);
                    }
                }
            }
            PackageInfo packageInfo = null;
            if (packageManager == null) {
                packageManager = context.getPackageManager();
            }
            try {
                packageInfo = packageManager.getPackageInfo(cachedApp.gameLib, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }

            if (packageInfo == null) {//过滤掉非法应用
                return null;
            }

            // When the cached name or icon is missing, every field, including the icon, comes from
            // PackageManager.
            if ((icon == null || appName == null) && packageInfo != null) {
                appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                packageName = packageInfo.packageName;
                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
                icon = packageInfo.applicationInfo.loadIcon(packageManager);
            }

            if (versionManager == null) {
                versionManager = VersionManagerExt.getInstance();
                versionManager.setContext(context);
            }
            gameCache = new SearchedGame("" + (appName + packageName).hashCode(), versionName,
                    "0", appName, packageName, 5,
                    1, 0, 1);
            gameCache.version = "" + versionCode;
            gameCache.iconDrawable = icon;
            gameCache.downloadStatus = 1;
            gameCache.icon = versionManager.getIconSavePath(gameCache);
            gameCache.dmd5 = "";
            gameCache.omd5 = "";
            gameCache.nmd5 = "";
            gameCache.downloadType = 0;
            gameCache.autodl = false;
            gameCache.forceUpdate = "0";
            gameCache.size = 0;
            gameCache.savePath = apkPath;
            gameCache.cid = 0;
            gameCache.sid = 0;
            gameCache.patch = false;
            gameCache.notifyTitle = "";
            gameCache.notifyMsg = "";
            gameCache.nettype = 1;
            gameCache.level = "1";
            gameCache.appProvider = null;
            gameCache.setSortLetters(cachedApp.getSortLetters());
        }
        return gameCache;
    }

    /**
     * Checks only uid 0. It reports true when InitialData's downloaded list (queried with 1)
     * already holds the package. Any other uid returns false, so the add loop tests its own
     * records for those.
     */
    private boolean loadPage(int appPage, String gameLib) {
        Log.d(TAG3 , "privSpacHasPkg: " + appPage + ", " + gameLib);

        if( appPage != 0){
            return false ;
        }
        List<GaltenorAppInfo> infoBean2List = InitialData.getInstance(context).getMDownloadedAppList(1) ;

        if(infoBean2List != null){
            Log.d(TAG3 , "privSpacHasPkg: " + infoBean2List.size());
            for (int i = 0; i < infoBean2List.size(); i++) {
                String pkg = infoBean2List.get(i).getAppPackageName();
                if (pkg.equals(gameLib)) {
                    Log.d(TAG3 , "privSpacHasPkg: contains " + appPage + ", " + gameLib);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the dialog from resources looked up by name in the host package, with a spinning
     * image and the "adding" text. Back presses are consumed and outside touches do not close it,
     * so only dismissLoadingDialog can end it. An already-built dialog is just shown again.
     */
    public void showLoadingDialog() {
        if (_dialog == null) {
            View v = LayoutInflater.from(context).inflate(context.getResources().getIdentifier(
                    "custom_progress_dialog", "layout", context.getPackageName()), null, false);
            int layout = context.getResources().getIdentifier("custom_progress_dialog_layout01", "id", context.getPackageName());
            int image = context.getResources().getIdentifier("custom_progress_dialog_img", "id", context.getPackageName());
            ImageView imageView = (ImageView) v.findViewById(image);
            int spinner = context.getResources().getIdentifier("spinner", "drawable", context.getPackageName());
            imageView.setImageDrawable(context.getResources().getDrawable(spinner));
            int progressAnim = context.getResources().getIdentifier("progress_animator", "anim", context.getPackageName());
            Animation mAnimation = AnimationUtils.loadAnimation(context, progressAnim);
            imageView.startAnimation(mAnimation);
            TextView tv = (TextView) v.findViewById(context.getResources()
                    .getIdentifier("progress_note", "id", context.getPackageName()));
            int addingRes = context.getResources().getIdentifier("adding", "string", context.getPackageName());
            tv.setText(addingRes);
            int styleID = context.getResources().getIdentifier("custom_dialog_theme", "style", context.getPackageName());
            _dialog = new Dialog(context, styleID);
            int dialog_transparent_bg = context.getResources().getIdentifier("dialog_transparent_bg", "drawable", context.getPackageName());
            _dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(dialog_transparent_bg));
            _dialog.setContentView(v);
            _dialog.setCanceledOnTouchOutside(false);
            _dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            LinearLayout more_info = (LinearLayout) v.findViewById(context.getResources().getIdentifier("ll_more_info", "id", context.getPackageName()));
            ImageView iv_more_info = (ImageView) v.findViewById(context.getResources().getIdentifier("iv_more_info", "id", context.getPackageName()));

        }
        if (_dialog != null && !_dialog.isShowing()) {
            _dialog.show();
        }

    }

    /**
     * Cancels the dialog and drops it, so the next showLoadingDialog builds a new one.
     */
    private void dismissLoadingDialog() {
        if (_dialog != null) {
            _dialog.cancel();
            _dialog = null;
        }
    }

    /**
     * Reads the pid saved as "currentGameProcess" (0 when absent) and reports true when any
     * running process has that pid. For example, a saved pid of 4321 is running only if the
     * process list holds pid 4321.
     */
    public boolean isGameRunning(String gameLib) {
        SharedPreferences sp = context.getSharedPreferences("gameInfo",
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? Context.MODE_PRIVATE
                        : Context.MODE_MULTI_PROCESS);
        boolean isRunning = false;
        int pid = sp.getInt("currentGameProcess", 0);
        ActivityManager am = (ActivityManager) context.getSystemService
                (Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();
        for (int i = 0; i < appProcessInfoList.size(); i++) {
            ActivityManager.RunningAppProcessInfo processInfo = appProcessInfoList.get(i);
            if (pid == processInfo.pid) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Looks up the empty-state and list views. The handler needs them before the first message
     * arrives, so createContentView calls this before starting the load.
     */
    private void initNoAppViews() {
        noAppText = (TextView) rootView.findViewById(R.id.add_game_no_apk_text);
        noAppText.setText(R.string.no_installed_app);
        noAppLayout = rootView.findViewById(R.id.add_game_no_apk_layout);
        appListView = (ListView) rootView.findViewById(R.id.add_game_lv);
        listLayout = rootView.findViewById(R.id.add_game_list_layout);
    }


    /**
     * Fills cachedAppMap only while it is empty, so it parses at most once per activity. The
     * file's lines are joined without newlines, and each glist tag becomes an entry keyed by glib.
     * A later tag with the same glib replaces the earlier one.
     */
    private void loadCacheConfig() {
        VersionManagerExt instance = VersionManagerExt.getInstance();
        instance.setContext(context);
        Context c = context;
        String path = instance.getCfgRootPath() + "game_res/3rd/config/cache_list.config";
        File filePath = new File(path);
        if (cachedAppMap.size() > 0) {
            return;
        }
        if (filePath.exists()) {
            String configContent = "";
            try {
                String line;
                InputStreamReader inputReader = new InputStreamReader(
                        new FileInputStream(filePath), "UTF-8");
                BufferedReader bufReader = new BufferedReader(inputReader);
                // Joining without line breaks relies on the XML not needing newlines between tags
                // or inside attribute values.
                while ((line = bufReader.readLine()) != null) {
                    configContent += line;
                }
                inputReader.close();
            } catch (Exception e) {
                Log.d(TAG3 , "e=" + e);
            }
            PackageManager pm = c.getPackageManager();
            final String deString = configContent;
            if (deString == null) {
                return;
            }
            try {
                if (deString.trim().equals(""))
                    return;
                ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(deString.getBytes());
                XmlPullParser pullParser = Xml.newPullParser();
                pullParser.setInput(tInputStringStream, "UTF-8");
                int event = pullParser.getEventType();
                String gver = null;
                String gvname = null;
                String gname = null;
                String glib = null;
                String savepath = null;
                String ppath = null;
                String gflag = null;
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG: {
                            if (pullParser.getName().equalsIgnoreCase("glist")) {
                                gver = pullParser.getAttributeValue(null, "gver");
                                gvname = pullParser.getAttributeValue(null, "gvname");
                                gname = pullParser.getAttributeValue(null, "gname");
                                glib = pullParser.getAttributeValue(null, "glib");
                                savepath = pullParser.getAttributeValue(null, "savepath");
                                ppath = pullParser.getAttributeValue(null, "ppath");
                                gflag = pullParser.getAttributeValue(null, "flag");
                                int verCode = 0;
                                int flags = 0;
                                // The flag is parsed only after the version parses. A version "x"
                                // therefore leaves both values 0, even when the flag is a valid
                                // number.
                                try {
                                    verCode = Integer.parseInt(gver);
                                    try {
                                        flags = Integer.parseInt(gflag);
                                    } catch (Exception e) {

                                    }
                                } catch (Exception e) {

                                }
                                CachedAppInfo cachedApp = new CachedAppInfo(glib, gname, verCode, gvname, ppath, flags);
                                cachedAppMap.put(glib, cachedApp);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    event = pullParser.next();
                }
                tInputStringStream.close();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the cache file without filtering, sorts it with AddGameData, then indexes each
     * package by its position. A package listed twice keeps its last index.
     */
    private void loadCacheList() {
        VersionManagerExt instance = VersionManagerExt.getInstance();
        instance.setContext(context);
        Context c = context;
        String path = instance.getCfgRootPath() + "game_res/3rd/config/cache_list.config";

        cachedApps = AddGameData.parseAppDetailsNoFilter(c, path);

        cachedApps = AddGameData.getSortedCacheApps(c, cachedApps);
        cachedIndexMap = new HashMap<String, Integer>();
        for (int i = 0; i < cachedApps.size(); i++) {
            cachedIndexMap.put(cachedApps.get(i).gameLib, i);
        }
    }

    @Override
    public void onBackPressed() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            searchInput.getText().clear();
            return;
        }
        super.onBackPressed();
    }
}

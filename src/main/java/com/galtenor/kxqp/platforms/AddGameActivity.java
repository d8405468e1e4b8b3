/*
 * Shows the apps that can be added to a clone space, and adds the one the user taps. loadData
 * starts background searches through AppSearchHelper. Their callbacks post to uiHandler: message 2
 * clears the list, and the updateAppList call queued behind it rebuilds hotApps, searchResults and
 * allApps and hands them to AppListAdapter, which draws hot rows first and then common apps
 * grouped by initial letter. Typing in the search box refilters the list through filterApps, and
 * the slide bar scrolls to a letter. A tap first checks membership with canAddApp, which relies on
 * userInfo loaded in onResume; a background task then takes a wake lock, picks a space uid,
 * records the app in SpUtils and SkAppStore, installs and registers it, broadcasts the change and
 * finishes the activity.
 */
package com.galtenor.kxqp.platforms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selrinor.da.nui.module.user.login.LoginManager;
import com.example.bytedancebi.ActivityNameProvider;
import com.example.bytedancebi.BiReporter;
import com.torsarix.nui.BroadcastHelper;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;
import com.torsarix.nui.yhsuper.cache.CacheManager;
import com.torsarix.nui.yhsuper.ui.activity.BaseActivity;
import com.torsarix.nui.yhsuper.utils.CacheKeys;
import com.torsarix.nui.yhsuper.utils.CloneUtils;
import com.torsarix.nui.yhsuper.utils.DialogUtils;
import com.torsarix.nui.yhsuper.utils.LoadingUtils;
import com.torsarix.nui.yhsuper.utils.SkAppStore;
import com.torsarix.nui.yhsuper.utils.SpUtils;
import com.torsarix.nui.yhsuper.utils.ToastUtils;
import com.torsarix.nui.yhsuper.utils.VipUtils;
import com.torsarix.nui.yhsuper.widget.Slidebar;
import com.galtenor.dualaid.R;
import com.galtenor.kxqp.AppCacheManager;
import com.galtenor.kxqp.AppItem;
import com.galtenor.kxqp.AppItemComparator;
import com.galtenor.kxqp.PinyinHelper;
import com.galtenor.kxqp.PlatSdk;
import com.selrinor.diagnostics.VersionManager;
import com.galtenor.kxqp.config.GameLib;
import com.galtenor.kxqp.swipe.DeviceConfig;
import com.galtenor.kxqp.ui.AppSearchHelper;
import com.galtenor.kxqp.ui.InitialData;
import com.galtenor.kxqp.user.LoginActivity;
import com.galtenor.kxqp.util.AbiUtils;
import com.galtenor.kxqp.util.AppConfigManager;
import com.selrinor.da.nui.util.LogUtil;
import com.galtenor.kxqp.util.PackageConstants;
import com.galtenor.kxqp.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the BaseActivity hooks createContentView, setupViews and loadData. The list fields
 * below are shared between the main thread and the background add task started from a row click.
 */
public class AddGameActivity extends BaseActivity implements View.OnClickListener , ActivityNameProvider {

    /**
     * Starts as the built-in default list and is replaced by the configured list each time
     * loadData runs; because it is static, the last load is what every reader of this field sees.
     */
    public static String[] packageNames = PackageConstants.DEFAULT_PACKAGES;
    /**
     * Emptied on every loadData; static, so it outlives a single screen instance.
     */
    public static final LinkedList<String> addedPackages = new LinkedList<>();
    /**
     * Read from DeviceConfig in createContentView; together with recommendSubType it decides
     * whether a clicked package is dropped from the shortcut grid's recommendation list.
     */
    private static int recommendType = 1;
    private static int recommendSubType = -1;
    /**
     * Static description text keyed by package, filled in loadData and read only when binding
     * hot-app rows; a package with no entry gets a null description.
     */
    public static final Map<String, String> gameDescriptions = new HashMap();
    public static final String[] excludedPackages = {"com.google.android.gms", "com.google.android.play.games", "com.android.vending", "com.qihoo360.mobilesafe"};
    /**
     * Static so that a lock taken by one add task can be released by the next; each add releases
     * any earlier lock before it takes a new one.
     */
    private static PowerManager.WakeLock wakeLock = null;
    /**
     * Bound to the main looper, so search callbacks and the add task's failure path can reach
     * views from any thread; messages and posted runnables run in the order they were queued.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            Log.d("AllAppActivity", "handleMessage: " + message.what);
            switch (message.what) {
                // Both search callbacks send case 2 just before they post updateAppList, so it
                // runs first: it resets the list, and the runnable queued behind it refills it.
                case 2:
                    // Uses the same empty-state rule as updateAppList: the no-app view shows only
                    // when the common and hot lists are both empty, counted before allApps is
                    // cleared below.
                    AddGameActivity.this.noAppLayout.setVisibility((AddGameActivity.this.allApps.size() + AddGameActivity.this.hotApps.size() != 0) ? 8:0);
                    if (!AddGameActivity.this.refreshing) {
                        // While not refreshing, allApps is emptied so the adapter briefly shows no
                        // common apps; the refill comes from the updateAppList runnable queued
                        // right after this message.
                        AddGameActivity.this.allApps.clear();
                        if (AddGameActivity.this.appListView.getAdapter() != null) {
                            AddGameActivity.this.appAdapter.setList(AddGameActivity.this.allApps);
                            LoadingUtils.dismiss();
                            if (AddGameActivity.this.searchInput != null) {
                                // Setting the box to its own text fires the TextWatcher again, so
                                // a query the user already typed is applied again to the reloaded
                                // list.
                                AddGameActivity.this.searchInput.setText("" + AddGameActivity.this.searchInput.getText());
                            }
                        } else {
                            // The adapter is attached on the first message that finds the list
                            // without one; later messages only swap its list.
                            AddGameActivity.this.appListView.setAdapter(AddGameActivity.this.appAdapter);
                            AddGameActivity.this.appAdapter.setList(AddGameActivity.this.allApps);
                            LoadingUtils.dismiss();
                        }
                    }
                    AddGameActivity.this.dismissProgressDialog();
                    break;
                // A positive arg1 ends a refresh; zero or less empties every list, and the adapter
                // is then fed the emptied common list.
                case 4:
                    if (message.arg1 > 0) {
                        AddGameActivity.this.refreshing = false;
                    } else {
                        AddGameActivity.this.allApps.clear();
                        AddGameActivity.this.hotApps.clear();
                        AddGameActivity.this.searchResults.clear();
                    }
                    if (AddGameActivity.this.appListView.getAdapter() != null) {
                        AddGameActivity.this.appAdapter.setList(AddGameActivity.this.allApps);
                        LoadingUtils.dismiss();
                        if (AddGameActivity.this.searchInput != null) {
                            AddGameActivity.this.searchInput.setText("" + AddGameActivity.this.searchInput.getText());
                        }
                    } else {
                        AddGameActivity.this.appListView.setAdapter(AddGameActivity.this.appAdapter);
                        LoadingUtils.dismiss();
                    }
                    break;
            }
        }
    };
    private PackageManager packageManager;
    private ListView appListView;
    private View listLayout;
    private View noAppLayout;
    private InputMethodManager inputMethodManager;
    private EditText searchInput;
    private PinyinHelper pinyinHelper;
    private AppItemComparator nameComparator;
    private RelativeLayout searchLayout;
    private NativeUserInfoBean userInfo;
    private View rootView;
    private long lastClickTime;
    VersionManager versionManager;
    private ImageView removeInputButton;
    private TextView cancelButton;
    /**
     * Common apps with hidden ones left out, sorted by nameComparator; they are shown below the
     * hot section.
     */
    private final List<AppItem> allApps = new ArrayList();
    /**
     * Checked by the add task: a package found here takes the reporting branch instead of being
     * placed in a space.
     */
    private final Map<String, AppItem> appsByPackage = new HashMap<>();
    /**
     * Hot apps currently shown at the top of the list; emptied while a search query is active and
     * restored from searchResults when the query is cleared.
     */
    private final List<AppItem> hotApps = new ArrayList<>();
    /**
     * Copy of the hot apps taken in updateAppList, kept so that filterApps can search them and put
     * hotApps back after a query.
     */
    private final List<AppItem> searchResults = new ArrayList<>();
    private final AppListAdapter appAdapter = new AppListAdapter();
    /**
     * While true, updateAppList and message 2 leave the adapter's list alone; only message 4 with
     * a positive arg1 sets it back to false.
     */
    private boolean refreshing = false;
    /**
     * Built lazily by showProgressDialog and set to null on dismiss, so each add builds a fresh
     * dialog.
     */
    private Dialog progressDialog = null;
    private boolean privacySettingEnabled;
    private ImageView searchBackIcon;

    /**
     * Rows run as hotApps first, then this adapter's own list, so getView shifts every position by
     * hotApps.size() before it indexes apps. The letter headers depend on apps being sorted by
     * initials.
     */
    public class AppListAdapter extends BaseAdapter implements SectionIndexer {
        /**
         * Private copy: setList copies the list it is given, so later changes to allApps reach the
         * adapter only when setList is called again.
         */
        private final List<AppItem> apps = new ArrayList();

        public void setList(List<AppItem> list) {
            this.apps.clear();
            this.apps.addAll(list);
            notifyDataSetChanged();
            Log.d("AllAppActivity", "setList: " + this.apps.size() + ", " + AddGameActivity.this.hotApps.size());
        }

        @Override
        public int getCount() {
            // Counts both sections; hot rows are read from the activity's hotApps, not from this
            // adapter.
            return this.apps.size() + AddGameActivity.this.hotApps.size();
        }


        public List<AppItem> getList() {
            return this.apps;
        }

        @Override
        public Object getItem(int i) {
            // Indexes this adapter's own list directly, without the hot-app offset that getView
            // applies.
            return this.apps.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View itemView;
            // The package manager is fetched on first use and kept in the activity for icon
            // loading.
            if (AddGameActivity.this.packageManager == null) {
                AddGameActivity.this.packageManager = AddGameActivity.this.context.getPackageManager();
            }
            // Inflates a row and looks up its subviews only for a new row; a recycled row reuses
            // the ViewHolder stored in its tag.
            if (view == null) {
                itemView = LayoutInflater.from(AddGameActivity.this.context).inflate(R.layout.add_game_list_item_all_app2, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.headerLayout = itemView.findViewById(R.id.game_item_header_layout);
                viewHolder.header = itemView.findViewById(R.id.game_item_header);
                viewHolder.itemLayout = itemView.findViewById(R.id.game_item_ll);
                viewHolder.header2Layout = itemView.findViewById(R.id.game_item_header2_layout);
                viewHolder.header2 = itemView.findViewById(R.id.game_item_header2);
                viewHolder.icon = itemView.findViewById(R.id.add_game_iv);
                viewHolder.icon.setImageDrawable(AddGameActivity.this.context.getResources().getDrawable(R.drawable.default_icon));
                viewHolder.nameText = itemView.findViewById(R.id.add_game_tv);
                viewHolder.descText = itemView.findViewById(R.id.app_desc);
                viewHolder.dividerView = itemView.findViewById(R.id.list_divider);
                itemView.setTag(viewHolder);
            } else {
                itemView = view;
            }
            ViewHolder holder = (ViewHolder) itemView.getTag();
            // Positions below hotApps.size() are hot rows; only position 0 shows the hot-section
            // title, and no hot row shows a letter header.
            if (i < AddGameActivity.this.hotApps.size()) {
                if (i == 0) {
                    holder.headerLayout.setVisibility(View.GONE);
                    holder.header2Layout.setVisibility(View.VISIBLE);
                    holder.header2.setText("热门应用(个性化展示)");
                } else {
                    holder.header2Layout.setVisibility(View.GONE);
                    holder.headerLayout.setVisibility(View.GONE);
                }
                // Icons are loaded on first display and stored on the item, so later binds of the
                // same item skip the lookup; if the call throws or returns null, the row gets a
                // null drawable.
                if (AddGameActivity.this.hotApps.get(i).icon == null) {
                    try {
                        PackageInfo packageInfo = com.android.a.a.a(AddGameActivity.this.context, AddGameActivity.this.hotApps.get(i).packageName);
                        if (packageInfo != null) {
                            AddGameActivity.this.hotApps.get(i).icon = packageInfo.applicationInfo.loadIcon(AddGameActivity.this.packageManager);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holder.icon.setImageDrawable(AddGameActivity.this.hotApps.get(i).icon);
                holder.nameText.setText(AddGameActivity.this.hotApps.get(i).gameName);
                holder.descText.setVisibility(View.VISIBLE);
                // Null when the package has no entry in gameDescriptions, which leaves the
                // description line empty.
                String str = AddGameActivity.gameDescriptions.get(AddGameActivity.this.hotApps.get(i).getPackageName());
                holder.descText.setText(str);
            } else {
                int size = AddGameActivity.this.hotApps.size();
                // Turns the adapter position into an index into apps; for example, with 3 hot
                // apps, position 5 reads apps index 2.
                int listIndex = i - size;
                AppItem appItem = this.apps.get(listIndex);
                // A row starts its letter group when the first index with the same section code is
                // this index. For example, with initials A, Ab, B, index 2 gets a B header and
                // index 1 gets none.
                if (listIndex == getPositionForSection(getSectionForPosition(listIndex))) {
                    // The first common row also carries the section title with the number of
                    // common apps, labelled as all apps when there are no hot apps and as other
                    // apps otherwise.
                    if (listIndex == 0) {
                        holder.headerLayout.setVisibility(View.VISIBLE);
                        holder.header2Layout.setVisibility(View.VISIBLE);
                        // The header letter is the first character of the initials as stored,
                        // without upper-casing.
                        holder.header.setText(appItem.getInitials().substring(0, 1));
                        if (AddGameActivity.this.hotApps.size() == 0) {
                            holder.header2.setText("所有应用(" + this.apps.size() + ")");
                        } else {
                            holder.header2.setText("其他应用(" + this.apps.size() + ")");
                        }
                    } else {
                        holder.headerLayout.setVisibility(View.VISIBLE);
                        holder.header2Layout.setVisibility(View.GONE);
                        holder.header.setText(appItem.getInitials().substring(0, 1));
                    }
                } else {
                    holder.headerLayout.setVisibility(View.GONE);
                    holder.header2Layout.setVisibility(View.GONE);
                }
                if (this.apps.get(listIndex).icon == null) {
                    try {
                        PackageInfo packageInfo = com.android.a.a.a(AddGameActivity.this.context, this.apps.get(listIndex).packageName);
                        if (packageInfo != null) {
                            this.apps.get(listIndex).icon = packageInfo.applicationInfo.loadIcon(AddGameActivity.this.packageManager);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                holder.icon.setImageDrawable(this.apps.get(listIndex).icon);
                holder.nameText.setText(this.apps.get(listIndex).gameName);
                holder.descText.setVisibility(View.GONE);
            }
            // A new listener is set on every bind so that it captures this row's position i.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view3) {
                            // Clicks within a second of the last accepted one are dropped, so a
                            // double tap starts only one add.
                            if (!AddGameActivity.this.isRapidClick()) {
                                final AppItem clickedItem;
                                final int position = i;
                                // Resolves the item with the same hot/common split as the row
                                // binding above.
                                if (position < AddGameActivity.this.hotApps.size()) {
                                    clickedItem = AddGameActivity.this.hotApps.get(position);
                                } else {
                                    clickedItem = apps.get(position - AddGameActivity.this.hotApps.size());
                                }
                                final String packageName = clickedItem.packageName;
                                BiReporter.newEvent().put("da_activity", getActivityName()).put("da_pkg", packageName).put("da_abi", AbiUtils.getAbiName(AbiUtils.getAbi(context, packageName, (String) null))).put("da_view", "添加").report("da_click_app_add");
                                // Non-members who already have this package in space 0 get the
                                // membership dialog, and nothing is added.
                                if (!canAddApp(packageName)) {
                                    final AlertDialog dialog = DialogUtils.createDialog(context, R.layout.dialog_basic_view_new);
                                    BiReporter.newEvent().put("da_activity", getActivityName()).put("da_pkg", packageName).put("da_abi", AbiUtils.getAbiName(AbiUtils.getAbi(context, packageName, (String) null))).put("da_dialog", "开通会员弹窗").report("da_dialog_exposure");
                                    TextView dialogDesc = dialog.findViewById(R.id.tv_basic_dialog_desc);
                                    dialogDesc.setText("应用多开是会员专享权益\n立即开通VIP会员解锁更多权益");
                                    dialogDesc.setTextSize(16.0F);
                                    TextView dialogOk = dialog.findViewById(R.id.tv_basic_dialog_ok);
                                    dialogOk.setText("前往开通");
                                    TextView dialogCancel = dialog.findViewById(R.id.tv_basic_dialog_cancel);
                                    // Logged-out users get a second button that opens login;
                                    // logged-in users see only the membership button.
                                    if (!LoginManager.isLoggedIn(context)) {
                                        dialogCancel.setText("登录");
                                        dialogCancel.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View view4) {
                                                BiReporter.newEvent().put("da_activity", AddGameActivity.this.getActivityName()).put("da_pkg", packageName).put("da_abi", AbiUtils.getAbiName(AbiUtils.getAbi(context, packageName, (String) null))).put("da_dialog", "开通会员弹窗").put("da_button", "登录").report("da_click");
                                                Intent intent = new Intent(context, LoginActivity.class);
                                                intent.putExtra("title", "手机号快捷登录");
                                                intent.putExtra("isFoldOtherLogin", true);
                                                context.startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        });
                                    } else {
                                        dialogCancel.setVisibility(View.GONE);
                                    }
                                    dialogOk.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view4) {
                                            BiReporter.newEvent().put("da_activity", AddGameActivity.this.getActivityName()).put("da_pkg", packageName).put("da_abi", AbiUtils.getAbiName(AbiUtils.getAbi(context, packageName, (String) null))).put("da_dialog", "开通会员弹窗").put("da_button", "前往开通").report("da_click");
                                            VipUtils.openVip(context);
                                            dialog.dismiss();
                                        }
                                    });
                                    return;
                                }
                                // The dialog's key listener swallows the back key, so the user
                                // cannot leave while the background add runs.
                                showProgressDialog();
                                final VersionManager instance = VersionManager.getInstance();
                                instance.init(context);
                                // When recommendType is 0 or a subtype is set, the clicked package
                                // is removed from the shortcut grid's static recommendation list.
                                if (recommendType == 0 || recommendSubType != -1) {
                                    List<AppItem> list = AppShortcutGridAdapter.recommNum;
                                    if (list != null && list.size() > 0) {
                                        for (int i2 = 0; i2 < list.size(); i2++) {
                                            if (list.get(i2).packageName.equals(packageName)) {
                                                list.remove(i2);
                                            }
                                        }
                                        AppShortcutGridAdapter.recommNum = list;
                                    }
                                }
                                final AppItem addingItem = clickedItem;
                                // Package copying, store writes and installs all run off the main
                                // thread; on success the task closes the activity.
                                ThreadUtil.runInBackground(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                                            // Releases a lock left by an earlier add before taking
                                            // a new one, so this class holds at most one at a
                                            // time.
                                            if (AddGameActivity.wakeLock != null) {
                                                AddGameActivity.wakeLock.release();
                                                AddGameActivity.wakeLock = null;
                                            }
                                            // Acquired without a timeout; it is released after the
                                            // add completes or in the catch block.
                                            AddGameActivity.wakeLock = powerManager.newWakeLock(536870922, "AllAppActivity");
                                            AddGameActivity.wakeLock.acquire();
                                            String apkPath;
                                            // A locally cached APK is reused after its cache entry
                                            // is prepared; otherwise the package is backed up and
                                            // the backup path is used.
                                            if (instance.hasLocalApk(context, packageName)) {
                                                AppCacheManager.getInstance().preparePackage(packageName);
                                                apkPath = instance.getLocalApkPath(packageName);
                                            } else {
                                                apkPath = AppCacheManager.getInstance().backupPackage(packageName);
                                            }
                                            int uid = 0;
                                            // Packages not in appsByPackage are placed in a space;
                                            // the other branch only reports the add, and uid stays
                                            // 0.
                                            if (!appsByPackage.containsKey(packageName)) {
                                                AppCacheManager.saveIcon(AppCacheManager.drawableToBitmap(addingItem.icon), addingItem.iconFile);
                                                addingItem.extraInfo = null;
                                                addingItem.apkPath = apkPath;
                                                // Scans spaces 0 to maxUid. A space with no stored
                                                // apps is taken at once, a space whose stored apps
                                                // lack the package is taken, and a space that
                                                // already has it is skipped. For example, with
                                                // maxUid 3, space 0 holding the package and space 1
                                                // holding a and b, uid 1 is picked. If every space
                                                // up to maxUid holds the package, uid ends at maxUid
                                                // + 1.
                                                int maxUid = PlatSdk.getMaxUid(context);
                                                int freeUid = 0;
                                                boolean foundFreeUid = false;
                                                // Look for the first space (uid) that does not hold this package yet
                                                while (true) {
                                                    if (uid <= maxUid) {
                                                        // Only space 0 is checked against the private-space
                                                        // app list; for any other uid this check returns
                                                        // false.
                                                        if (privateSpaceHasPackage(uid, packageName)) {
                                                            uid++;
                                                            continue;
                                                        }
                                                        ArrayList<SkNativeInfoBean2> allAppByUid = SkAppStore.getByUid(uid);
                                                        Log.d("AllAppActivity", "run: skInfo = " + (allAppByUid != null ? Integer.valueOf(allAppByUid.size()) : null));
                                                        if (allAppByUid.size() <= 0 || allAppByUid == null) {
                                                            break;
                                                        }
                                                        // A match breaks out early with foundFreeUid still
                                                        // false; only reaching the last entry without a
                                                        // match marks the space as free.
                                                        for (int i2 = 0; i2 < allAppByUid.size(); i2++) {
                                                            String appPackageName = allAppByUid.get(i2).getAppPackageName();
                                                            if (appPackageName.equals(packageName)) {
                                                                break;
                                                            }
                                                            if (!appPackageName.equals(packageName) && i2 == allAppByUid.size() - 1) {
                                                                freeUid = uid;
                                                                foundFreeUid = true;
                                                                break;
                                                            }
                                                        }
                                                        if (!foundFreeUid) {
                                                            // At the last space with no free slot, uid moves one
                                                            // past maxUid and the search stops.
                                                            if (uid == maxUid) {
                                                                uid++;
                                                                break;
                                                            }
                                                            uid++;
                                                            continue;
                                                        }
                                                    }
                                                    // Reached when a free space was found, or when uid
                                                    // is already above maxUid, in which case freeUid's
                                                    // starting value 0 is used.
                                                    uid = freeUid;
                                                    break;
                                                }
                                                // Adds the package to the per-space set stored under
                                                // the uid as a string key; canAddApp reads the set
                                                // stored under key 0. A new HashSet is filled from
                                                // the stored set and written back.
                                                Set savedSet = SpUtils.getStringSet(context, uid + "");
                                                Set hashSet = new HashSet(savedSet);
                                                hashSet.add(packageName);
                                                SpUtils.putStringSet(context, uid + "", hashSet);
                                                // Drops any stored entry with the same uid and
                                                // package, so adding again replaces the entry
                                                // instead of duplicating it; the store is saved
                                                // after each removal.
                                                List storedApps = SkAppStore.getAll();
                                                Iterator iterator = storedApps.iterator();
                                                while (iterator.hasNext()) {
                                                    SkNativeInfoBean2 bean = (SkNativeInfoBean2) iterator.next();
                                                    Log.d("AllAppActivity", "run: skutils " + uid + ", " + bean.getUid() + ", " + bean.getAppPackageName() + ", " + packageName);
                                                    if (bean.getUid() == uid && bean.getAppPackageName().equals(packageName)) {
                                                        iterator.remove();
                                                        SkAppStore.save(storedApps, false);
                                                    }
                                                }
                                                SkNativeInfoBean2 newBean = new SkNativeInfoBean2();
                                                newBean.setAppPackageName(packageName);
                                                // Clones after the first space get a numbered name:
                                                // uid 1 gives the app name followed by 2, and uid 2
                                                // the name followed by 3.
                                                newBean.setAppName(uid == 0 ? addingItem.getAppName() : addingItem.getAppName() + (uid + 1));
                                                newBean.setIconPath(addingItem.getIconPath());
                                                newBean.setApkPath(apkPath);
                                                newBean.setUid(uid);
                                                newBean.setDownloadStatus(addingItem.getDownloadStatus());
                                                newBean.setFlag(addingItem.getFlag() + "");
                                                newBean.setCid(addingItem.getCid());
                                                newBean.setGameId(addingItem.getGameId());
                                                newBean.setAdt(addingItem.getAdt());
                                                newBean.setShowDotType(2);
                                                ArrayList<SkNativeInfoBean2> newBeans = new ArrayList<>();
                                                newBeans.add(newBean);
                                                SkAppStore.save(newBeans, true);
                                                // Installs only when VersionManager reports that
                                                // this package and space need it; registration below
                                                // happens either way.
                                                if (instance.needsInstall(packageName, -1, 0, uid)) {
                                                    instance.install(packageName, uid);
                                                }
                                                Log.d("AllAppActivity", "run: gameLib = " + packageName + ", " + uid + ", " + GameLib.PACKAGES.contains(packageName));
                                                instance.registerApp(packageName, uid);
                                                if (VersionManager.isPlatformApp(packageName)) {
                                                    PlatSdk.getInstance().installApp(context, apkPath, packageName, uid);
                                                }
                                                // Only clones outside space 0 are passed to
                                                // CloneUtils.
                                                if (uid > 0) {
                                                    CloneUtils.onCloneAdded(context);
                                                }
                                            } else {
                                                // Reports the add with gtype 5, cid 0 and the APK
                                                // path to both of VersionManager's targets.
                                                Map<String, String> hashMap = new HashMap<>();
                                                hashMap.put("gtype", String.valueOf(5));
                                                hashMap.put("cid", String.valueOf(0));
                                                hashMap.put("savepath", apkPath);
                                                instance.reportAdd(addingItem.appId, packageName, hashMap, instance.getPrimaryTarget());
                                                instance.reportAdd(addingItem.appId, packageName, hashMap, instance.getSecondaryTarget());
                                            }
                                            // Runs for both branches; in the reporting branch uid
                                            // is 0.
                                            AppCacheManager.getInstance().onAppAdded(context, packageName, uid);
                                            if (AppCacheManager.getInstance().needsRefresh(packageName, context)) {
                                                AppCacheManager.getInstance().refresh(context);
                                            }
                                            if (AddGameActivity.wakeLock != null) {
                                                AddGameActivity.wakeLock.release();
                                                AddGameActivity.wakeLock = null;
                                            }
                                            // Marks the package as added and sends a broadcast
                                            // whose action is this app's package name plus
                                            // ACTION_SUFFIX, with types set to 100, to receivers
                                            // of that action.
                                            instance.setState(packageName, VersionManager.ADDED_STATE);
                                            Intent intent = new Intent(context.getPackageName() + VersionManager.ACTION_SUFFIX);
                                            intent.putExtra("types", 100);
                                            Log.d("AllAppActivity", "run: sendbroadcast ");
                                            context.sendBroadcast(intent);
                                            // For WeChat, when it is installed on the device, a
                                            // connectivity-change intent is sent to that package
                                            // alone through BroadcastHelper.
                                            if (packageName.equals("com.tencent.mm") && AbiUtils.isPackageInstalled(context, "com.tencent.mm")) {
                                                ArrayList<String> packages = new ArrayList<>();
                                                Intent connectivityIntent = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
                                                packages.add("com.tencent.mm");
                                                BroadcastHelper.getInstance().sendToPackages(connectivityIntent, packages);
                                            }
                                            // Closes the dialog and this screen once the add is
                                            // done.
                                            dismissProgressDialog();
                                            finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.d("AllAppActivity", String.valueOf(e.getMessage()));
                                            Log.d("AllAppActivity", e.toString());
                                            if (AddGameActivity.wakeLock != null) {
                                                if (AddGameActivity.wakeLock.isHeld()) {
                                                    AddGameActivity.wakeLock.release();
                                                }
                                                AddGameActivity.wakeLock = null;
                                            }
                                            dismissProgressDialog();
                                            ToastUtils.show(context, "添加失败,请重试");
                                            // Removing before sending keeps at most one message
                                            // with what 100 in the queue.
                                            uiHandler.removeMessages(100);
                                            uiHandler.sendEmptyMessage(100);
                                        }
                                    }
                                });
                            }
                        }
                    });
            return itemView;
        }

        @Override
        public Object[] getSections() {
            // No section objects are offered; getView uses only the two index methods below.
            return null;
        }

        @Override
        public int getPositionForSection(int i) {
            for (int i2 = 0; i2 < getCount(); i2++) {
                if (this.apps.get(i2).getInitials().toUpperCase().charAt(0) == i) {
                    return i2;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int i) {
            if (i < this.apps.size()) {
                return this.apps.get(i).getInitials().charAt(0);
            }
            return -1;
        }
    }

    @Override
    protected void setupViews() {
        this.searchLayout = this.rootView.findViewById(R.id.rl_search_after);
        this.searchLayout.setOnClickListener(this);
        this.searchInput = this.rootView.findViewById(R.id.et_input);
        this.searchInput.setOnClickListener(this);
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String trim = charSequence.toString();
                AddGameActivity.this.filterApps(trim);
                if (TextUtils.isEmpty(trim)) {
                    AddGameActivity.this.removeInputButton.setVisibility(View.GONE);
                } else {
                    AddGameActivity.this.removeInputButton.setVisibility(View.VISIBLE);
                }
            }
        });
        this.removeInputButton = this.rootView.findViewById(R.id.iv_remove_input);
        this.removeInputButton.setOnClickListener(this);
        this.cancelButton = this.rootView.findViewById(R.id.tv_cancel);
        this.cancelButton.setOnClickListener(this);
        ((TextView) this.rootView.findViewById(R.id.tv_toolbar)).setText("我的应用");
        ((ImageView) this.rootView.findViewById(R.id.iv_back)).setOnClickListener(this);
        ((ImageView) this.rootView.findViewById(R.id.iv_searchApp)).setOnClickListener(this);
        this.searchBackIcon = this.rootView.findViewById(R.id.iv_back_search_after);
        this.searchBackIcon.setOnClickListener(this);
        final TextView textView = this.rootView.findViewById(R.id.tv_float);
        final Slidebar slidebar = this.rootView.findViewById(R.id.letter_slide_bar);
        // While the user slides, the letter appears in a floating label and the list jumps to it;
        // the label hides when sliding ends.
        slidebar.setOnSlideListener(new Slidebar.OnSlideListener() {
            @Override
            public void onSlideEnd() {
                AddGameActivity.this.hideFloatText(textView);
            }

            @Override
            public void onSlide(String str) {
                AddGameActivity.this.showFloatText(textView, str);
                AddGameActivity.this.scrollToSection(str);
            }
        });
    }

    private void showFloatText(TextView textView, String str) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(str);
    }

    private void hideFloatText(TextView textView) {
        textView.setVisibility(View.GONE);
    }

    /**
     * Selects the first common app whose upper-cased first initial equals the letter, shifted past
     * the hot rows. For example, with 3 hot apps and a match at index 5, position 8 is selected.
     * If the shifted position is not below getCount, the unshifted index is used. With no match
     * the list stays where it is.
     */
    private void scrollToSection(String str) {
        AppListAdapter appListAdapter = this.appAdapter;
        if (appListAdapter == null || this.appListView == null) {
            return;
        }
        List<AppItem> list = appListAdapter.getList();
        int i = 0;
        while (true) {
            if (i >= list.size()) {
                break;
            }
            String initials = list.get(i).getInitials();
            String substring = !TextUtils.isEmpty(initials) ? initials.substring(0, 1).toUpperCase() : "";

            LogUtil.log("AllAppActivity", "i:_" + i + " inital:_" + substring + " slideBarSection:_" + str + " data_size:_" + list.size());
            if (substring.equals(str)) {
                int size = this.hotApps.size() + i;
                if (size >= appListAdapter.getCount()) {
                    size = i;
                }
                this.appListView.setSelection(size);
                return;
            } else {
                i++;
            }
        }
    }

    @Override
    protected View createContentView() {
        BiReporter.newEvent().put("da_activity", getActivityName()).report("da_ui_exposure");
        recommendType = DeviceConfig.getRecommendType(this.context);
        recommendSubType = DeviceConfig.getRecommendSubType(this.context);
        this.pinyinHelper = PinyinHelper.getInstance();
        this.nameComparator = new AppItemComparator();
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.activity_all_app, null, false);
        initViews();
        LoadingUtils.show(this.context);
        return this.rootView;
    }

    @Override
    protected void loadData() {
        // The descriptions are put into the static map on every load; repeated keys overwrite the
        // earlier values.
        gameDescriptions.put("com.tencent.mm", "多个微信，工作生活两不误");
        gameDescriptions.put("com.taobao.taobao", "两个账号，一起刷口碑好货");
        gameDescriptions.put("com.ninesixshop.say", "用分身，赚的多");
        gameDescriptions.put("com.yicong.ants", "开启无店铺的大数据时代");
        gameDescriptions.put("zanyouninesix.say", "精选商城，发现更多商机");
        gameDescriptions.put("com.chain.tourist.master", "精打细算，淘商业联盟");
        gameDescriptions.put("com.jingdong.app.mall", "掌上双开，限时折扣享不停");
        gameDescriptions.put("com.eg.android.AlipayGphone", "不同帐号，资金流转更安全");
        gameDescriptions.put("com.ifreetalk.ftalk", "千万人一起答题猜图欢乐多");
        gameDescriptions.put("com.ss.android.ugc.aweme", "各行各业随时记录，美好共享");
        gameDescriptions.put("com.taobao.idlefish", "随时随地一键转卖，立即变现");
        gameDescriptions.put("com.tencent.mobileqq", "同时在线，想聊就聊");
        gameDescriptions.put("com.kuaishou.nebula", "多账号刷视频，领红包");
        gameDescriptions.put("com.chain.tourist.xrs", "全打造和搜索景区商机");
        gameDescriptions.put("com.xunmeng.pinduoduo", "多账号一起团购，实惠又便宜");
        gameDescriptions.put("com.sina.weibo", "看到不一样的世界");
        gameDescriptions.put("com.smile.gifmaker", "一起同框看视频，越玩越有戏");
        gameDescriptions.put("com.sankuai.meituan.meituanwaimaibusiness", "全方位服务商家，让每一单都充满爱");
        gameDescriptions.put("cn.weizhennic.plus", "商户随时随地实现交易查询");
        gameDescriptions.put("cn.xuexi.android", "让学习更多样，更便捷");
        gameDescriptions.put("com.unionpay", "卡管理一步到位，优惠一网打尽");
        gameDescriptions.put("com.pggcn.pggvideo", "资金周转不用愁");
        gameDescriptions.put("com.tencent.wework", "把同事、老板、客户移出朋友圈");
        gameDescriptions.put("com.jd.pingou", "跟着买，购物省钱省心");
        gameDescriptions.put("com.jd.jdlite", "同时享受实惠购物和赚钱乐趣");
        gameDescriptions.put("com.netease.sky", "与爱人携手，在王国中翱翔");
        gameDescriptions.put("com.ss.android.ugc.aweme.lite", "一起看视频，领现金");
        gameDescriptions.put("com.aniversary.videoline", "一个会赚钱的短视频播放器");
        gameDescriptions.put("com.immomo.momo", "一起聊天玩游戏，认识新朋友");
        gameDescriptions.put("com.alibaba.android.rimet", "让工作沟通更顺畅");
        gameDescriptions.put("cn.com.xinwei.zhongye", "迈开双腿，走上大神巅峰");
        gameDescriptions.put("me.ele.napos", "实现多商家更高效接单服务");
        gameDescriptions.put("com.taobao.litetao", "多买多省，好便宜");
        gameDescriptions.put("com.yestuyouyixiang.tuyou", "礼包多多，登录就能领取福利");
        gameDescriptions.put("com.netease.sky.huawei", "与爱人携手，在王国中翱翔");
        gameDescriptions.put("com.buli", "组CP一起玩更有趣");
        gameDescriptions.put("com.sankuai.meituan", "吃喝玩乐，团购停不下来");
        gameDescriptions.put("com.xingin.xhs", "和全世界年轻人一起找到美好");
        gameDescriptions.put("tv.danmaku.bili", "ACG原创及二创内容分享");
        gameDescriptions.put("com.ss.android.article.lite", "快速看资讯，拿现金");
        gameDescriptions.put("com.netease.sky.vivo", "与爱人携手，在王国中翱翔");
        gameDescriptions.put("com.tencent.karaoke", "歌神麦霸，就是我");
        gameDescriptions.put("com.baidu.netdisk", "两个帐号，更大的空间");
        gameDescriptions.put("com.tencent.tmgp.sgame", "无处不团，好友齐聚");

        // The configured package list replaces the default, and the added-package list is reset.
        packageNames = AppConfigManager.getInstance().getPackageNames(this.context);
        addedPackages.clear();
        versionManager = VersionManager.getInstance();
        versionManager.init(this);
        // The callback is registered before the background searches below are started.
        AppSearchHelper.setSearchCallback(new AppSearchHelper.SearchCallback() {
            @Override
            public void onHotSearchDone() {
                // Message 2 is sent before updateAppList is posted, so the main queue resets the
                // list before the list is rebuilt.
                AddGameActivity.this.uiHandler.sendEmptyMessage(2);
                AddGameActivity.this.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.log("AllAppActivity", "run: hotSearchDone");
                        AddGameActivity.this.updateAppList();
                    }
                });
            }

            @Override
            public void onCommonSearchDone() {
                AddGameActivity.this.uiHandler.sendEmptyMessage(2);
                AddGameActivity.this.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.log("AllAppActivity", "run: commonSearchDone");
                        AddGameActivity.this.updateAppList();
                    }
                });
            }
        });
        // The hot search and then the common search run in one background task; version info loads
        // in a separate task.
        ThreadUtil.runInBackground(() -> this.preloadSearchData());
        ThreadUtil.runInBackground(() -> this.updateVersionData());
    }

    private void preloadSearchData() {
        AppSearchHelper.searchHotApps(this.context);
        AppSearchHelper.searchCommonApps(this.context);
    }

    private void updateVersionData() {
        this.versionManager.loadVersionInfo();
    }

    /**
     * Searches the hot copies and the common apps together. An empty query restores the hot
     * section from searchResults and shows allApps; any other query empties the hot section and
     * shows only the matches. The result is sorted with nameComparator before it reaches the
     * adapter; for an empty query this sorts allApps itself.
     */
    private void filterApps(String str) {
        List<AppItem> list;
        if (str == null) {
            return;
        }
        List<AppItem> arrayList = new ArrayList();
        List<AppItem> arrayList2 = new ArrayList();
        arrayList2.addAll(this.searchResults);
        arrayList2.addAll(this.allApps);
        if (TextUtils.isEmpty(str)) {
            list = this.allApps;
            this.hotApps.clear();
            this.hotApps.addAll(this.searchResults);
        } else {
            this.hotApps.clear();
            // A query made only of ASCII letters is matched by pinyin, case-insensitively. A name
            // matches if the name's full pinyin contains the query, or if the name's pinyin starts
            // with the query's pinyin. Any other query is a plain substring test on the app name.
            if (str.matches("[a-zA-Z]+")) {
                Log.d("AllAppActivity", "您输入的属于字符类型");
                for (AppItem appItem : arrayList2) {
                    String pinyin = this.pinyinHelper.getPinyin(appItem.getAppName());
                    // For example, for a name whose pinyin is weixin, the query XIN matches
                    // through the contains test, because both sides are upper-cased.
                    if (pinyin.toUpperCase().indexOf(str.toUpperCase()) != -1 || pinyin.toUpperCase().startsWith(this.pinyinHelper.getPinyin(str).toUpperCase())) {
                        arrayList.add(appItem);
                        Log.d("1111000===","name:_"+pinyin);
                        Log.d("1111000===","gameName:_"+appItem.gameName);
                    }
                }

            } else {
                // The substring test is case-sensitive and runs on the app name.
                for (AppItem appItem2 : arrayList2) {
                    if (appItem2.getAppName().contains(str)) {
                        arrayList.add(appItem2);
                    }
                }
            }
            list = arrayList;
        }
        Collections.sort(list, this.nameComparator);
        this.appAdapter.setList(list);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                return;
            case R.id.iv_back_search_after:
            case R.id.tv_cancel:
                EditText editText = this.searchInput;
                // inputMethodManager stays null until the search icon is tapped; before that, both
                // the text clear and the keyboard hide are skipped.
                if (editText != null && this.inputMethodManager != null) {
                    editText.setText("");
                    this.inputMethodManager.hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
                }
                RelativeLayout relativeLayout = this.searchLayout;
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                    return;
                }
                return;
            case R.id.iv_remove_input:
                EditText editText2 = this.searchInput;
                if (editText2 != null) {
                    editText2.setText("");
                    return;
                }
                return;
            case R.id.iv_searchApp:
                // Opening search is the only place where inputMethodManager is assigned.
                this.searchLayout.setVisibility(View.VISIBLE);
                this.searchInput.requestFocus();
                this.inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                this.inputMethodManager.toggleSoftInput(0, 2);
                return;
            default:
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.userInfo = (NativeUserInfoBean) CacheManager.getInstance().get(CacheKeys.USER_INFO, NativeUserInfoBean.class);
    }

    /**
     * Synchronized, and run from runnables posted to the main thread. Every list is cleared first;
     * while refreshing, the lists stay empty, the adapter is left untouched and only the
     * empty-state view is updated.
     */
    private synchronized void updateAppList() {
        Log.d("AllAppActivity", "updateAppList: ");
        this.hotApps.clear();
        this.searchResults.clear();
        this.allApps.clear();

        // Copies are taken, so the sorting and filtering here leave AppSearchHelper's lists as
        // they are.
        List<AppItem> hotList = new ArrayList<>(AppSearchHelper.getHotApps());
        List<AppItem> arrayList = new ArrayList<>(AppSearchHelper.getCommonApps());
        Collections.sort(arrayList, this.nameComparator);
        if (this.listLayout != null) {
            this.listLayout.setVisibility(View.VISIBLE);
        }

        if (!this.refreshing) {
            // The hot section appears only when the privacy setting flag is true.
            this.privacySettingEnabled = SpUtils.getBoolean(this.context, "privacy_setting_status");
            Log.d("AllAppActivity", "updateAppList: privacySettingSwitch = " + privacySettingEnabled);

            if (this.privacySettingEnabled) {
                // Only the first eight hot apps are shown
                List subList = hotList.size() > 8 ? hotList.subList(0, 8) : hotList;
                Iterator it2 = subList.iterator();
                while (it2.hasNext()) {
                    AppItem appItem = (AppItem) it2.next();
                    if (appItem != null && !AppSearchHelper.isHiddenApp(this.context, appItem.packageName)) {
                        this.hotApps.add(appItem);
                    }
                }
            }else {
                this.hotApps.clear();
            }

            // searchResults mirrors the hot apps shown, so filterApps can search them and restore
            // them.
            this.searchResults.addAll(this.hotApps);

            LogUtil.log("AllAppActivity", "updateAppList: searchedGameList=" + arrayList.size() + ", " + this.hotApps.size() + ", " + searchResults.size());
            Iterator<AppItem> it = arrayList.iterator();
            while (it.hasNext()) {
                AppItem next = it.next();
                // Null items and apps that AppSearchHelper marks hidden are left out of the common
                // list.
                if (next != null && !AppSearchHelper.isHiddenApp(this.context, next.packageName)) {
                    this.allApps.add(next);
                }
            }
            this.appAdapter.setList(this.allApps);
            dismissProgressDialog();
        }

        if (this.noAppLayout != null) {
            this.noAppLayout.setVisibility((this.allApps.size() + this.hotApps.size() != 0) ? View.GONE : View.VISIBLE);
        }

    }

    private boolean isRapidClick() {
        // Accepts a click only when at least 1000 ms have passed since the last accepted one;
        // rejected clicks leave lastClickTime unchanged, so steady tapping still gets through once
        // a second.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.lastClickTime < 1000) {
            return true;
        }
        this.lastClickTime = currentTimeMillis;
        return false;
    }

    // Members may always add; others only when the package is not yet in the main space
    private boolean canAddApp(String str) {
        // A grade that does not parse as an integer throws NumberFormatException, and the method
        // returns false.
        String grade = this.userInfo.getGrade();
        try {
            if (Integer.parseInt(grade) > 0) {
                return true;
            }
            // Key 0 holds the packages the add task recorded in space 0; a package not in that set
            // can be added.
            Set savedSet = SpUtils.getStringSet(this.context, "0");
            Set hashSet = new HashSet(savedSet);
            if (!hashSet.contains(str)) {
                return true;
            }
            List storedApps = SkAppStore.getAll();
            // With no stored apps, the set is cleared and saved, and the add is allowed.
            if (storedApps.size() <= 0) {
                hashSet.clear();
                SpUtils.putStringSet(this.context, "0", hashSet);
                return true;
            }
            // Walks the stored apps: a space-0 entry for the package blocks the add; if the last
            // entry is a space-0 entry for another package, the package is removed from the set
            // and the add is allowed. For example, with entries (0,a), (1,x), (0,b) and package x,
            // index 2 is last, so x is removed and true is returned. If the last entry is in
            // another space, the loop ends and false is returned.
            int i = 0;
            while (true) {
                if (i >= storedApps.size()) {
                    break;
                }
                if (((SkNativeInfoBean2) storedApps.get(i)).getUid() != 0) {
                    i++;
                } else if (((SkNativeInfoBean2) storedApps.get(i)).getAppPackageName().equals(str)) {
                    return false;
                } else {
                    if (i == storedApps.size() - 1) {
                        hashSet.remove(str);
                        SpUtils.putStringSet(this.context, "0", hashSet);
                        return true;
                    }
                    i++;
                }
            }
            return false;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Row subviews, looked up once per inflated row and kept in that row's tag.
     */
    static class ViewHolder {
        View dividerView;
        TextView descText;
        TextView header;
        TextView header2;
        View header2Layout;
        View headerLayout;
        ImageView icon;
        View itemLayout;
        TextView nameText;
    }

    /**
     * Looks up the empty-state view, the list and the list container that the handler and
     * updateAppList toggle.
     */
    private void initViews() {
        ((TextView) this.rootView.findViewById(R.id.add_game_no_apk_text)).setText(R.string.no_installed_app);
        this.noAppLayout = this.rootView.findViewById(R.id.add_game_no_apk_layout);
        this.appListView = this.rootView.findViewById(R.id.add_game_lv);
        this.listLayout = this.rootView.findViewById(R.id.add_game_list_layout);
    }

    /**
     * Returns true only for space 0, and only when the package appears in InitialData's app list
     * 1, which is read on every call.
     */
    private boolean privateSpaceHasPackage(int i, String str) {
        Log.d("AllAppActivity", "privSpacHasPkg: " + i + ", " + str);
        if (i == 0) {
            List appList = InitialData.getInstance(this.context).getAppList(1);
            if (appList != null) {
                Log.d("AllAppActivity", "privSpacHasPkg: " + appList.size());
                for (int i2 = 0; i2 < appList.size(); i2++) {
                    if (((GaltenorAppInfo) appList.get(i2)).getAppPackageName().equals(str)) {
                        Log.d("AllAppActivity", "privSpacHasPkg: contains " + i + ", " + str);
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }


    /**
     * Builds the dialog only when none exists, and shows it only if it is not already showing, so
     * repeated calls show a single dialog; taps outside are ignored.
     */
    public void showProgressDialog() {
        if (this.progressDialog == null) {
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.custom_progress_dialog, null, false);
            ImageView imageView = inflate.findViewById(R.id.custom_progress_dialog_img);
            imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.spinner));
            imageView.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.progress_animator));
            ((TextView) inflate.findViewById(R.id.progress_note)).setText(R.string.adding);
            this.progressDialog = new Dialog(this.context, R.style.custom_dialog_theme);
            this.progressDialog.getWindow().setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.dialog_transparent_bg));
            this.progressDialog.setContentView(inflate);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Consuming the back key keeps the dialog up during an add; other keys pass
                    // through.
                    return i == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        if (this.progressDialog.isShowing()) {
            return;
        }
        this.progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Cancels the dialog and drops the reference, so the next show builds a new one; with no
        // dialog present, the call does nothing.
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.cancel();
            this.progressDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar and clears its text, which refilters to the full
        // list; only the next back press leaves the screen.
        if (this.searchLayout.getVisibility() == View.VISIBLE) {
            this.searchLayout.setVisibility(View.GONE);
            this.searchInput.getText().clear();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public String getActivityName() {
        return "我的应用";
    }
}

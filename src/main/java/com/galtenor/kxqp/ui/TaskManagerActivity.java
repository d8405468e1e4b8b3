/*
 * Shows a memory screen for the app's cloned apps. A worker thread gathers per-user running-app
 * memory figures, builds the list rows and computes system, own and remaining memory in MB, then
 * hands the results to the main thread through handler. Message 2 fills the three memory labels
 * and the list, then starts the animated bar through messages 1 and 0. Each row's kill button
 * collapses the row, kills that app for its user id and reloads everything. Row 0 of the list is
 * always this app itself, so adapter positions are one ahead of appList indexes.
 */
package com.galtenor.kxqp.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bytedancebi.BiEvent;
import com.example.bytedancebi.PageNameProvider;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;
import com.torsarix.nui.yhsuper.data.SkAppStore;
import com.galtenor.dualaid.R;
import com.galtenor.kxqp.PlatSdk;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskManagerActivity extends BaseActivity implements PageNameProvider {

    /**
     * Holder of the row that getView bound most recently; it is shared by all rows and only means
     * something inside one getView call.
     */
    ItemHolder holder;
    private PackageManager packageManager;
    private TaskManagerProgress progressBar;
    private TaskAdapter adapter;
    private DecimalFormat memoryFormat;
    private TaskManagerRelativeLayout osTaskLayout;
    private TaskManagerRelativeLayout myTaskLayout;
    private TaskManagerRelativeLayout lastTaskLayout;
    private RelativeLayout progressLayout;
    private RelativeLayout contentLayout;
    private ImageView backButton;
    private int statusBarColor = 0;
    /**
     * Runs on the main thread. Message 1 grows the bar by one step every 10 ms until it passes
     * myPercent, then hands over to message 0, which keeps growing it until it passes osPercent +
     * myPercent. For example, with myPercent 10 and osPercent 40 the bar climbs from 0 to 11 under
     * message 1, then to 51 under message 0. Each step removes any queued message of the same
     * kind, so only one chain of each kind is pending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int value = progressBar.getProgress() + 1;
            switch (msg.what) {
                case 0:
                    progressBar.setProgress(value);
                    if (value <= osPercent + myPercent) {
                        handler.removeMessages(0);
                        handler.sendEmptyMessageDelayed(0, 10);
                    }
                    break;
                case 1:
                    progressBar.setProgress(value);
                    if (value <= myPercent) {
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 10);
                    } else {
                        handler.sendEmptyMessageDelayed(0, 0);
                    }
                    break;
                // Sent by the loader once all memory fields are set. It builds the adapter on
                // first use, swaps the loading panel for the content and releases the kill
                // buttons.
                case 2:
                    handler.removeMessages(2);
                    updateMemoryViews();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new TaskAdapter();
                        contentList.setAdapter(adapter);
                    }
                    progressLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    animating = false;
                    break;
            }
        }
    };
    private boolean ready = false;
    /**
     * True from the start of a row collapse until message 2 or the loader's failure path clears
     * it; kill button clicks are ignored meanwhile.
     */
    private boolean animating = false;

    private DecimalFormat defaultFormat = new DecimalFormat("#0.##");
    /**
     * osMemory, myMemory and totalMemory are in MB and are written by the loader thread before it
     * sends message 2.
     */
    private float osMemory;
    private float myMemory;
    private float totalMemory;
    /**
     * Percentages of totalMemory, computed in updateMemoryViews and read by the handler's bar
     * steps.
     */
    private float osPercent;
    private float myPercent;
    /**
     * Text in memoryFormat; it is shown on row 0 and parsed back into myMemory.
     */
    private String dalvikMemory;
    private ListView contentList;
    private com.torsarix.nui.NuiSdk sdkInstance;
    /**
     * Rows after row 0. The list is filled in place on the main thread and set to null in
     * onDestroy, which makes a late list update do nothing.
     */
    private ArrayList<RunningAppInfo> appList;
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // clear translucent status and navigation flags
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // lay out behind transparent system bars
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);

        // Reports a page exposure event, named by getPageName, each time the activity is created.
        BiEvent.builder().put("da_activity", getPageName()).report("da_ui_exposure");
        packageName = getPackageName();
        setContentView(R.layout.activity_task_manager_yh);

        sdkInstance = com.torsarix.nui.NuiSdk.getInstance();
        // getIdentifier gives 0 when no such color exists.
        statusBarColor = getResources().getIdentifier("status_bg_blue", "color", getPackageName());
        // "#0.##" keeps at most two decimals and drops trailing zeros, so 12.3456 prints as
        // "12.35" and 5.0 prints as "5".
        memoryFormat = defaultFormat;
        packageManager = getPackageManager();
        // initViews looks views up in the layout set just above, so it must follow setContentView.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emptying and nulling the list makes the list update posted by a still-running loader
        // return without touching it.
        if (appList != null) {
            appList.clear();
            appList = null;
        }
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, exitWithAnimation calls finish again and sets the exit
        // transition.
        super.onBackPressed();
        exitWithAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume shows the loading panel again and starts a new load, so returning to the
        // screen refreshes every figure.
        progressLayout.setVisibility(View.VISIBLE);
        loadRunningApps();
    }

    /**
     * Builds the list on a worker thread. pss values and getUsedMemory are in kB and are divided
     * by 1024 to get MB. An exception ends the load and hides the loading panel.
     */
    private void loadRunningApps() {
        // The field list is created once and kept; later loads update its contents in place rather
        // than replacing it.
        if (appList == null) {
            appList = new ArrayList<>();
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    List<SkNativeInfoBean2> nativeApps = SkAppStore.getNativeApps();
                    // Sum of pss in kB over every row kept, across all users; rows skipped for
                    // missing package info add nothing.
                    Long totalPss = 0l;
                    // User ids run from 0 up to this value inclusive, and each user gets its own
                    // pass and list.
                    int uCount = PlatSdk.getMaxUserId(TaskManagerActivity.this);
                    List<RunningAppInfo> totalAppList = new ArrayList<>();
                    for (int u = 0; u <= uCount; u++) {
                        // This local list shadows the field, which is why the field is reached
                        // through TaskManagerActivity.this below.
                        List<RunningAppInfo> appList = new ArrayList<>();
                        SparseArray<HashMap<String, Object>> runningAppMemoryInfos = com.galtenor.kxqp.manager.AppProcessManager.getInstance().getRunningAppMemoryInfos(u);
                        Log.d("TaskManagerActivityYh", "runningAppMemoryInfos2.size():" + runningAppMemoryInfos.size() + ", u = " + u);

                        for (int i = 0; i < runningAppMemoryInfos.size(); i++) {
                            int key = runningAppMemoryInfos.keyAt(i);
                            HashMap<String, Object> map = runningAppMemoryInfos.get(key);
                            // Each map holds "pkg" and "pss". A missing key makes toString throw,
                            // which ends the whole load through the outer catch.
                            String pkg = map.get("pkg").toString();
                            String pss = map.get("pss").toString();
                            Drawable icon;
                            String name;
                            try {

                                // Packages that the device's PackageManager cannot resolve are
                                // skipped.
                                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkg, 0);
                                icon = applicationInfo.loadIcon(packageManager);
                                name = applicationInfo.loadLabel(packageManager).toString();

                                if (null == icon || null == name) {
                                    continue;
                                }
                            } catch (Exception e) {
                                Log.d("TaskManagerActivityYh", "get info error:" + e);
                                continue;
                            }
                            totalPss += Long.parseLong(pss);
                            RunningAppInfo current = new RunningAppInfo();
                            current.setName(name);
                            current.setIcon(icon);
                            // An entry in nativeApps with the same user id and package overrides
                            // the name and icon. An icon path containing one of three markers
                            // selects a bundled drawable; any other path is decoded as a bitmap
                            // file.
                            for (int k = 0; k < nativeApps.size(); k++) {
                                if (nativeApps.get(k).getUid() == u && TextUtils.equals(nativeApps.get(k).getAppPackageName(), pkg)) {
                                    current.setName(nativeApps.get(k).getAppName());
                                    String iconPath = nativeApps.get(k).getIconPath();
                                    if (iconPath.contains("custom_img_clock")) {
                                        current.setIcon(getResources().getDrawable(R.drawable.custom_img_clock));
                                    } else if (iconPath.contains("custom_img_weather")) {
                                        current.setIcon(getResources().getDrawable(R.drawable.custom_img_weather));
                                    } else if (iconPath.contains("custom_img_photo")) {
                                        current.setIcon(getResources().getDrawable(R.drawable.custom_img_photo));
                                    } else {
                                        current.setIcon(new BitmapDrawable(getResources(), iconPath));
                                    }
                                    break;
                                }
                            }
                            current.setUid(u);
                            current.setPackageName(pkg);
                            // pss is in kB, so a pss of 51200 gives a row of 50 MB.
                            current.setMemory(Float.parseFloat(pss) / 1024);
                            appList.add(current);
                        }
                        // Duplicates are merged per user before that user's rows are appended, so
                        // the same package under two users stays as two rows.
                        mergeDuplicateApps(appList);
                        totalAppList.addAll(appList);
                        appList.clear();
                    }
                    // The rows are copied into the field on the main thread: existing slots are
                    // overwritten, extra rows are appended and surplus old rows are removed from
                    // the end. With 5 new rows and 7 old ones, slots 0–4 are replaced and index 5
                    // is removed twice. This runnable is queued before message 2, so the list is
                    // already current when message 2 builds or refreshes the adapter.
                    handler.post(() -> {
                        if (TaskManagerActivity.this.appList == null) {
                            return;
                        }
                        int sizeAll = totalAppList.size();
                        int sizeOld = TaskManagerActivity.this.appList.size();
                        int maxSize = Math.max(sizeAll, sizeOld);
                        for (int i = 0; i < maxSize; i++) {
                            if (i < sizeAll) {
                                RunningAppInfo info = totalAppList.get(i);
                                if (info != null) {
                                    if (i < sizeOld) {
                                        TaskManagerActivity.this.appList.set(i, info);
                                    } else {
                                        TaskManagerActivity.this.appList.add(info);
                                    }
                                }
                            } else {
                                // drop the surplus old entries; each removal shifts the next one to sizeAll
                                TaskManagerActivity.this.appList.remove(sizeAll);
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    totalMemory = getTotalMemory() / 1024f;
                    dalvikMemory = getDalvikMemory();
                    // myMemory adds this process's Dalvik memory to the cloned apps' pss, while
                    // osMemory subtracts only the pss from used memory. For example, used
                    // 3,000,000 kB, totalPss 512,000 kB and dalvik "20" give myMemory 520 MB and
                    // osMemory 2429.6875 MB.
                    myMemory = (totalPss / 1024f + memoryFormat.parse(dalvikMemory).floatValue());
                    osMemory = (getUsedMemory() - totalPss) / 1024f;
                    // Sent only after every field above is set. An exception before this point
                    // takes the catch path instead, which still reveals the content panel.
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(() -> {
                        progressLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        animating = false;
                    });
                }
            }
        }.start();
    }

    /**
     * Within one list, each later row with the same package and uid adds its memory to the first
     * such row and is queued for removal. Rows A 50 MB, A 30 MB and B 10 MB become A 80 MB and B
     * 10 MB. With three copies of A, the middle copy also absorbs the third before both are
     * removed, which leaves the first row's total unchanged.
     */
    private void mergeDuplicateApps(List<RunningAppInfo> list) {
        List<RunningAppInfo> deleteList = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {
                String pkgName = list.get(i).getPackageName();
                int uid = list.get(i).getUid();
                for (int j = i + 1; j < list.size(); j++) {
                    if (pkgName.equals(list.get(j).getPackageName()) && uid == list.get(j).getUid()) {
                        list.get(i).setMemory(list.get(i).getMemory() + list.get(j).getMemory());
                        deleteList.add(list.get(j));
                    }
                }
            }
        }catch (Exception e){
            // keep whatever was merged so far
        }
        list.removeAll(deleteList);
    }

    //	Change Text Value and notify ProgressBar
    protected void updateMemoryViews() {
        progressBar.setProgress(0);
        osTaskLayout.setMemoryText(memoryFormat.format(osMemory) + "");
        myTaskLayout.setMemoryText(memoryFormat.format(myMemory) + "");
        lastTaskLayout.setMemoryText(memoryFormat.format(totalMemory - osMemory - myMemory) + "");
        osPercent = osMemory / totalMemory * 100;
        myPercent = myMemory / totalMemory * 100;
        progressBar.setMyMemory(myPercent);
        handler.sendEmptyMessage(1);
    }

    /**
     * position is an appList index, that is, the adapter position minus one.
     */
    private void killApp(int position) {
        com.galtenor.kxqp.manager.AppProcessManager.getInstance().killApp(appList.get(position).getUid(), appList.get(position).getPackageName());
    }

    /**
     * animating blocks the other kill buttons from the start of the collapse until the reload
     * posts message 2 or fails.
     */
    private void removeItem(final View view, final int position) {
//		add animation
        animateCollapse(view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Killing, removal and the dismissed mark wait for the collapse to finish.
                // dismissed stops getView from reusing this hidden view, and the adapter is told
                // at once so the list shows the remaining rows.
                killApp(position);
                appList.remove(position);
                ((ItemHolder) view.getTag()).dismissed = true;
                adapter.notifyDataSetChanged();
                loadRunningApps();
            }
        });
    }

    /**
     * Shrinks the view's height linearly from its measured height to 0 over 300 ms and hides the
     * view on the final frame. willChangeBounds tells the framework that the layout size changes
     * during the animation.
     */
    private void animateCollapse(final View view, Animation.AnimationListener listener) {
        final int height = view.getMeasuredHeight();
        Animation collapseAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // A 120 px row is 90 px a quarter of the way through. The changed layout
                    // height stays after the animation, which is why getView inflates a fresh row
                    // for a dismissed one.
                    view.getLayoutParams().height = height - (int) (height * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        if (listener != null)
            collapseAnimation.setAnimationListener(listener);
        collapseAnimation.setDuration(300);
        view.startAnimation(collapseAnimation);
    }

    private void initViews() {
        contentList = findViewById(R.id.task_content_list);
        progressBar = findViewById(R.id.task_progressbar);
        osTaskLayout = findViewById(R.id.os_task_layout);
        myTaskLayout = findViewById(R.id.my_task_layout);
        lastTaskLayout = findViewById(R.id.last_task_layout);
        backButton = findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        TextView title = findViewById(R.id.tv_toolbar);
        title.setText("内存管理");
        progressLayout = findViewById(R.id.progerss_layout);
        contentLayout = findViewById(com.baidu.mobads.proxy.R.id.content_layout);
        osTaskLayout.setDrawableName(R.drawable.task_dot_my);
        myTaskLayout.setDrawableName(R.drawable.task_dot_os);
        lastTaskLayout.setDrawableName(R.drawable.task_dot_last);
        osTaskLayout.setNameText("task_os_memory");
        myTaskLayout.setNameText("app_name");
        lastTaskLayout.setNameText("task_last_memory");
        // The toolbar back arrow leaves the screen the same way as the back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                exitWithAnimation();
            }
        });

    }

    /**
     * overridePendingTransition comes right after finish, so task_out replaces the default exit
     * animation.
     */
    private void exitWithAnimation() {
        finish();
        overridePendingTransition(0, R.anim.task_out);
    }

    /**
     * Row 0 shows this app with its Dalvik memory and no kill button; every other position p shows
     * appList[p − 1].
     */
    class TaskAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int ret = 0;
            if (appList != null) {
                ret = appList.size();
            }
            // The extra one is row 0, so the count is at least 1 even before any load finishes.
            return ret + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, final View itemView, ViewGroup parent) {
            View ret = itemView;
//			复用逻辑
            if (ret == null || position == 0 || (ret != null && ((ItemHolder) ret.getTag()).dismissed)) {
                ret = LayoutInflater.from(TaskManagerActivity.this).inflate(R.layout.task_list_item_yh, null);
                holder = new ItemHolder();
                holder.icon = (ImageView) ret.findViewById(R.id.task_game_iv);
                holder.button = ret.findViewById(R.id.task_game_btn);
                holder.nameText = ret.findViewById(R.id.task_game_tv);
                holder.memoryText = ret.findViewById(R.id.task_memory_tv);
                ret.setTag(holder);
            } else {
                holder = (ItemHolder) ret.getTag();
            }
            if (position == 0) {
                holder.icon.setImageDrawable(getAppIcon());
                holder.nameText.setText(getOwnAppName());
                holder.memoryText.setText(dalvikMemory + " M");
                holder.button.setVisibility(View.GONE);
            } else {
                // position − 1 converts the adapter position to an appList index.
                holder.icon.setImageDrawable(appList.get(position - 1).getIcon());
                holder.button.setVisibility(View.VISIBLE);
                holder.memoryText.setText(memoryFormat.format(appList.get(position - 1).getMemory()) + " M");
                holder.nameText.setText(appList.get(position - 1).getName());
                final View finalRet = ret;
                // The listener captures the position at bind time. Clicks made while a collapse or
                // reload is running are ignored.
                holder.button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (!animating)
                            removeItem(finalRet, position - 1);
                    }
                });
            }
            return ret;
        }
    }

    class ItemHolder {
        ImageView icon;
        TextView nameText;
        TextView memoryText;
        Button button;

        /**
         * Set on a collapsed row so that the row's view is never bound again.
         */
        boolean dismissed = false;
    }

    /**
     * Returns this app's icon, or null when the lookup fails, in which case row 0 shows no icon.
     */
    public Drawable getAppIcon() {
        Drawable drawable = null;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            drawable = applicationInfo.loadIcon(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public String getOwnAppName() {
        return "微双开应用";
    }

    /**
     * Returns this process's Dalvik private dirty memory (kB) as MB text in memoryFormat.
     * loadRunningApps parses it back with memoryFormat.
     */
    public String getDalvikMemory() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        Debug.MemoryInfo[] processMemoryInfo = am.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
        // For example, 20480 kB of Dalvik private dirty memory gives "20".
        return String.valueOf(memoryFormat.format(processMemoryInfo[0].dalvikPrivateDirty / 1024.0f));
    }

    /**
     * Reads the first line of the meminfo file, keeps the text from "MemTotal:" onward and strips
     * every non-digit, so "MemTotal:  3809420 kB" yields 3809420 kB. Read errors return 0. A first
     * line without "MemTotal:" makes substring throw, and that exception reaches the caller.
     */
    public long getTotalMemory() {
        String memInfoPath = "proc/meminfo";// 系统内存信息文件
        String line;
        long initial_memory = 0;
        try (FileReader fileReader = new FileReader(memInfoPath);
             BufferedReader reader = new BufferedReader(fileReader, 2048)) {

            line = reader.readLine();// 读取meminfo第一行，系统内存大小

            line = line.substring(line.indexOf("MemTotal:"));
            line = line.replaceAll("\\D+", "");

            initial_memory = Long.parseLong(line);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return initial_memory;
    }

    /**
     * Used memory in kB is the total in kB minus availMem, which is in bytes and so is divided by
     * 1024. A total of 4,000,000 kB with 1,024,000,000 bytes available gives 3,000,000 kB.
     */
    public long getUsedMemory() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        long usedMem = 0;
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        usedMem = (long) (getTotalMemory() - mi.availMem / 1024f);
        return usedMem;
    }

    @Override
    public String getPageName() {
        return "内存管理";
    }
}

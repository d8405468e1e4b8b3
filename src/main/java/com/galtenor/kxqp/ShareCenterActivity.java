/*
 * Finds the apps, across every user GameSdk reports, that can receive the incoming share intent.
 * It then either forwards the share directly or shows a bottom popup grid to choose from. onCreate
 * queries each user with a copy of the intent's action and type. It keeps only activities whose
 * package is in the downloaded-app list from InitialData, and only the special target when one is
 * set. The per-user lists are stored in userIds order, which ShareAdapter relies on to pair each
 * list with its user. Launching an item copies the original intent, points it at the chosen
 * component, starts it through GameSdk under that item's user and finishes the activity.
 */
package com.galtenor.kxqp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrinor.da.nui.R;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.ui.InitialData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class ShareCenterActivity extends Activity implements DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener {
    private static String LOG_TAG = "ShareCenterActivity";
    /**
     * Guards only the intent logs in onCreate and launchItem; the dismiss log in showPopup is
     * written regardless.
     */
    private static boolean debugEnabled = false;

    /**
     * Values for the EXTRA_TYPE int extra; onCreate reads it with TYPE_NONE as default and passes
     * it to GameUtilExt.getShareAppPkg to get an optional special target package.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
    public static final String EXTRA_TYPE = "type";

    /**
     * Posted once from onCreate after 100 ms, and again after 200 ms each time showing the popup
     * throws.
     */
    private static final int MSG_SHOW_POPUP = 1;

    private ShareAdapter adapter;

    public int shareItemLayoutId;

    /* package */List<Integer> userIds = new ArrayList<Integer>();

    /**
     * Static and reassigned from GameSdk.getInstance() in every onCreate; the adapter and item
     * views use it to load labels and icons and to start activities per user.
     */
    private static GameSdk gameSdk;

    private Context context;

    /**
     * Set only when a special target is in effect and a matching downloaded app is found; while
     * null the popup keeps its layout's own title.
     */
    String shareTargetName;

    private RelativeLayout topLayout;

    private View popupView;

    private PopupWindow popupWindow;

    private GridView gridView;

    @SuppressWarnings("unused")
    private View emptyView;

    /**
     * Only MSG_SHOW_POPUP is handled; other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_POPUP:
                    showPopup();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        String packageName = getPackageName();
        // Resolved by name at run time; getIdentifier returns 0 when no such layout exists, and
        // that 0 also suppresses the empty-list toast below.
        int layId = getResources().getIdentifier("share_center_main",
                "layout", packageName);
        setContentView(layId);
        topLayout = findViewById(R.id.share_center_main_top);
        gameSdk = GameSdk.getInstance();
        // 原始意图
        Intent intent = getIntent();
        // 类型
        int type = intent.getIntExtra(EXTRA_TYPE, TYPE_NONE);
        // 确定是否使用特殊分享
        String specShareApp = GameUtilExt.getShareAppPkg(type);
        if (debugEnabled) {
            Log.d(LOG_TAG, "origIntent: " + intent + ", getType = " + intent.getType()
                    + ", type = " + type + ", sPkg = " + specShareApp);
        }

        // Only the action and MIME type are copied for the lookup; launchItem later copies the
        // whole original intent, so extras and data still reach the chosen app.
        Intent launchToIntent = new Intent(intent.getAction());
        launchToIntent.setType(intent.getType());
        // 分享微信，需要修改
        Intent launchToIntentFixWx = new Intent(intent.getAction());
        // Matches any type but only within one fixed package; its results are used only when the
        // special target is that same package.
        launchToIntentFixWx.setType("*/*");
        launchToIntentFixWx.setPackage("com.tencent.mm");

        try {
            // Initialisation is attempted once per start when needed; any exception is printed and
            // setup goes on.
            if (!gameSdk.isPtInited()) {
                gameSdk.initPt(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareItemLayoutId = getLayoutIdByName("share_app_item");
        userIds = gameSdk.getAllUsers();
        // A null user list becomes empty, so no queries run, the adapter count is 0, and the
        // activity shows the toast and finishes.
        if (userIds == null) {
            userIds = new ArrayList<Integer>();
        }
        List<List<ResolveInfo>> allApps = new ArrayList<List<ResolveInfo>>();

        // Serves as the allow list: a resolved activity survives only if its package matches one
        // of these entries.
        ArrayList<GaltenorAppInfo> downloadedApps = InitialData.getInstance(this)
                .getMDownloadedAppList();
        // Each user is queried separately, and each user adds one list to allApps, empty when its
        // query is null, in userIds order.
        for (final Integer uid : userIds) {
            // 搜索支持分享的apps
            List<ResolveInfo> apps = gameSdk.queryIntentActivities(ShareCenterActivity.this, uid,
                    launchToIntent);
            // 修改分享微信
            List<ResolveInfo> appsFixWx = gameSdk.queryIntentActivities(ShareCenterActivity.this,
                    uid, launchToIntentFixWx);
            if (apps != null) {
                // 只保留已下载列表内的应用，特殊分享时只保留目标应用
                for (Iterator<ResolveInfo> it = apps.iterator(); it.hasNext(); ) {
                    ResolveInfo info = it.next();
                    boolean hasApp = false;
                    for (GaltenorAppInfo appInfo : downloadedApps) {
                        int specIndex = appInfo != null ? GameUtilExt
                                .specialShareApp(appInfo.getAppPackageName()) : -1;
                        // An entry is skipped when it is null, its package differs, or a special
                        // rule applies and the resolved package is not the special target. With no
                        // special target, a match whose specialShareApp index is -1 is kept, but
                        // one with index 0 is skipped. With a special target, only that package is
                        // kept.
                        if (appInfo == null
                                || !info.resolvePackageName.equals(appInfo.getAppPackageName())
                                || (specShareApp != null || specIndex >= 0)
                                && (specShareApp == null || !specShareApp.equals(info.resolvePackageName))) {
                            continue;
                        }
                        // 记录目标app的名称，用于显示分享到XXX
                        if (shareTargetName == null
                                && specShareApp != null
                                && specShareApp.equals(info.resolvePackageName)) {
                            // 获取 mate 后缀
                            int mateId = getResources().getIdentifier("mate", "string",
                                    getPackageName());
                            String matefix = "";
                            // The suffix is added only when the app's cid is 0 and the "mate"
                            // string resource exists; otherwise matefix stays empty.
                            if ((appInfo.cid == 0) && mateId != 0) {
                                matefix = context.getResources().getString(mateId);
                            }
                            shareTargetName = appInfo.getAppName() + matefix;
                        }
                        hasApp = true;
                        break;
                    }
                    if (!hasApp) {
                        // Removing through the iterator filters the list in place without breaking
                        // the loop.
                        it.remove();
                    }
                }
                // 分享到微信时，过滤后合并两种查询的结果
                if (appsFixWx != null && specShareApp != null
                        && specShareApp.equals("com.tencent.mm")) {
                    for (Iterator<ResolveInfo> it = appsFixWx.iterator(); it.hasNext(); ) {
                        ResolveInfo info = it.next();
                        boolean hasApp = false;
                        for (GaltenorAppInfo appInfo : downloadedApps) {
                            if (appInfo == null
                                    || !info.resolvePackageName.equals(appInfo.getAppPackageName())) {
                                continue;
                            }
                            hasApp = true;
                            break;
                        }
                        if (!hasApp) {
                            it.remove();
                        }
                    }
                    // Results are keyed by component, so a component found by both queries appears
                    // once. The second query's ResolveInfo replaces the first. For example, apps
                    // {P/A} and appsFixWx {P/A, P/B} give two items. Entries without activityInfo
                    // are dropped.
                    Map<ComponentName, ResolveInfo> map = new HashMap<>();
                    for (ResolveInfo resolveInfo : apps) {
                        if (resolveInfo.activityInfo != null) {
                            map.put(new ComponentName(resolveInfo.activityInfo.packageName,
                                            resolveInfo.activityInfo.name),
                                    resolveInfo);
                        }
                    }
                    for (ResolveInfo resolveInfo : appsFixWx) {
                        if (resolveInfo.activityInfo != null) {
                            map.put(new ComponentName(resolveInfo.activityInfo.packageName,
                                            resolveInfo.activityInfo.name),
                                    resolveInfo);
                        }
                    }
                    // HashMap values come in no fixed order, so grid order for this user is not
                    // the query order.
                    allApps.add(new ArrayList<ResolveInfo>(map.values()));

                } else {
                    allApps.add(apps);
                }

            } else {
                // An empty list is still added for a null query, so each allApps index keeps
                // matching the same index in userIds.
                allApps.add(new ArrayList<ResolveInfo>());
            }
        }
        adapter = new ShareAdapter(this, intent, allApps);
        // No candidates at all: the toast is shown only when the main layout resolved, and the
        // activity closes either way.
        if (adapter.getCount() == 0) {
            if (layId != 0) {
                Toast.makeText(ShareCenterActivity.this, "暂无可分享的应用", Toast.LENGTH_SHORT).show();
            }
            finish();
        } else if (adapter.getCount() == 1 && specShareApp != null
                && GameUtilExt.specialShareApp(specShareApp) >= 0) {
            // 只有一个特殊分享目标时直接跳转，不显示选择器
            adapter.launchItem(0);
            finish();
        } else {
            // Every other case shows the chooser through the handler instead of directly from
            // onCreate.
            handler.sendEmptyMessageDelayed(MSG_SHOW_POPUP, 100);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer-index bits, so a down event compares equal whatever pointer
        // produced it.
        int action = (event.getAction() & MotionEvent.ACTION_MASK);
        if (action == MotionEvent.ACTION_DOWN) {
            // A down touch that reaches the activity while the popup is up plays the slide-out
            // animation; the dismiss at its end triggers the listener that finishes the activity.
            if (popupWindow != null && popupWindow.isShowing() && !isFinishing()) {
                int anim = getResources().getIdentifier("bottom_ok_out", "anim",
                        context.getPackageName());
                Animation animation = AnimationUtils.loadAnimation(context, anim);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // Rechecked because the popup or activity may have closed while the
                        // animation ran.
                        if (popupWindow != null && popupWindow.isShowing() && !isFinishing()) {
                            popupWindow.dismiss();
                        }
                    }
                });
                popupView.startAnimation(animation);
            }
        }
        return super.onTouchEvent(event);
    }

    @SuppressWarnings("deprecation")
    private void showPopup() {
        int layoutId = getResources().getIdentifier("ly_share_center",
                "layout", getPackageName());
        // When the popup layout can't be resolved nothing is inflated or shown.
        if (layoutId != 0) {

            popupView = LayoutInflater.from(ShareCenterActivity.this)
                    .inflate(layoutId, null, false);
            popupView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // MeasureSpec value 0 means UNSPECIFIED with size 0, so the view is measured at its
            // natural size before the window is built.
            popupView.measure(0, 0);
            // The focusable flag passed here is turned off by setFocusable(false) below before the
            // window is shown.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

            int titleId = getResources().getIdentifier("share_center_title",
                    "id", getPackageName());
            TextView title = popupView.findViewById(titleId);
            // The title is formatted from the "share_to" string only when a target name was
            // recorded and that string resource exists.
            if (shareTargetName != null) {
                int id = getResources().getIdentifier("share_to", "string",
                        getPackageName());
                if (id != 0) {
                    title.setText(String.format(
                            getResources().getString(id),
                            shareTargetName));
                }
            }
            int gridViewId = getResources().getIdentifier("gv_share_center",
                    "id", getPackageName());
            gridView = popupView.findViewById(gridViewId);
            gridView.setAdapter(adapter);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            // Any dismissal, including the one after the slide-out animation, ends the activity.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Log.d(LOG_TAG, "onDismiss");
                    ShareCenterActivity.this.finish();
                }
            });

            if (popupWindow != null && !popupWindow.isShowing()) {
                View gvcontent = findViewById(getResources().getIdentifier(
                        "share_center_root", "id", getPackageName()));
                try {
                    // Anchored to the bottom of topLayout; if this or the animation throws, the
                    // show is posted again after 200 ms, and each retry inflates a new view and
                    // window.
                    popupWindow.showAtLocation(topLayout, Gravity.BOTTOM, 0, 0);
                    int anim = getResources().getIdentifier("bottom_ok_in", "anim",
                            context.getPackageName());
                    Animation animation = AnimationUtils.loadAnimation(context, anim);
                    popupView.startAnimation(animation);
                } catch (Exception e) {
                    // 显示失败时稍后重试
                    handler.sendEmptyMessageDelayed(MSG_SHOW_POPUP, 200);
                }
            }

        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is used directly as the adapter position of the item to launch.
        adapter.launchItem(which);
        finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    /**
     * Returns 0 when no id resource has that name.
     */
    public int getIdByName(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    /**
     * Returns 0 when no layout resource has that name.
     */
    public int getLayoutIdByName(String name) {
        return getResources().getIdentifier(name, "layout", getPackageName());
    }

    /**
     * Pairs a resolved activity with the user it was found under and a label loaded once at
     * construction; icons are loaded on each bind in getView instead.
     */
    private final class ShareItem {
        ResolveInfo info;
        Drawable icon;
        int userId;
        CharSequence label;

        ShareItem(ResolveInfo info, int userId, CharSequence label) {
            this.info = info;
            this.userId = userId;
            this.label = label;
        }
    }

    /**
     * Flattens the per-user lists into one grid, user by user, and launches a chosen item under
     * its own user.
     */
    private final class ShareAdapter extends BaseAdapter {

        private final Intent baseIntent;
        private final LayoutInflater inflater;
        private List<ShareItem> items;

        @SuppressWarnings("deprecation")
        public ShareAdapter(Context context, Intent intent,
                            List<List<ResolveInfo>> userAllAppsList) {

            this.baseIntent = intent;

            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // With a null list, items stays null, so getCount returns 0 and launchItem returns -1.
            if (userAllAppsList != null) {
                items = new ArrayList<ShareItem>();
                // Lists are matched to users by index, so userAllAppsList must hold at least one
                // list per user. For example, users [0, 2] with lists [[a, b], [c]] give positions
                // 0=a@0, 1=b@0, 2=c@2.
                for (int i = 0; i < userIds.size(); i++) {
                    final Integer uid = userIds.get(i);
                    List<ResolveInfo> appsOnUser = userAllAppsList.get(i);
                    for (ResolveInfo info : appsOnUser) {
                        items.add(new ShareItem(info, uid, gameSdk
                                .loadLabel(uid, info)));
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the ShareItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            View view = convertView;
            final ViewHolder holder;
            // A recycled view already carries its holder in its tag, so inflation and lookups
            // happen only for new views.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.share_app_item, null);
                holder.iconView = view.findViewById(R.id.share_item_app_icon);
                holder.nameView = view.findViewById(R.id.share_item_app_name);
                holder.uidView = view.findViewById(R.id.tv_uid);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            ShareItem item = items.get(position);

            // The icon is fetched from GameSdk on every bind rather than cached in the item.
            holder.iconView.setImageDrawable(gameSdk.loadIcon(item.userId, item.info));
            holder.nameView.setText(item.label);
            // Shown one-based, so user 0 appears as "1".
            holder.uidView.setText("" + (item.userId + 1));

            // The listener is replaced on every bind so a recycled view launches its current
            // position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.launchItem(position);
                    finish();
                }
            });

            return view;
        }

        public int launchItem(int position) {
            if (this.items == null) {
                return -1;
            }
            ShareItem item = items.get(position);
            // Copying the whole original intent keeps its action, type, data and extras. Setting
            // an explicit component means no further resolution happens.
            Intent intent = new Intent(baseIntent);
            ActivityInfo ai = item.info.activityInfo;
            intent.setComponent(new ComponentName(ai.applicationInfo.packageName, ai.name));
            // FORWARD_RESULT passes any result back to whoever started this activity, and
            // PREVIOUS_IS_TOP lets the new activity treat the finishing chooser as top.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            if (debugEnabled) {
                Log.d(LOG_TAG, "new intent: " + intent);
            }
            // Returns GameSdk's start result; no caller in this file acts on it.
            return gameSdk.startActivity(item.userId, intent);
        }
    }

    private class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView uidView;
    }

}

/*
 * Receives a share intent, finds matching share activities inside each virtual user, shows them in
 * a bottom popup grid and starts the one the user picks. onCreate maps the "type" extra to
 * launchPkg and waits for GameUtil readiness. It then runs createWork on a background thread.
 * createWork queries PMW per virtual user id, keeps only entries that match InitialData's app
 * list, reorders and filters them, and builds the ResolveAdapter. It hands the result back to the
 * main thread through handler, which either toasts and finishes, launches the single entry
 * directly, or shows the popup. A grid click goes through onClick to launchItem and finish, and
 * any dismissal of the popup also finishes the activity.
 */
package com.selrinor.diagnostics;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.resource.R;
import com.selrinor.da.nui.coupon.PU;
import com.selrinor.da.nui.privacy.AdSuppressionChecker;
import com.selrinor.da.nui.privacy.DisplayUtil;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.packagebridge.PMW;
import com.galtenor.kxqp.Versioning;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.ui.BaseTransparentActivity;
import com.galtenor.kxqp.ui.InitialData;
import com.galtenor.kxqp.util.ResUtil;
import com.galtenor.kxqp.util.ThreadUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import constants.PackageConstants;

/**
 * 分享到分身界面
 */
public class ShareCenterActivity extends BaseTransparentActivity implements
        View.OnClickListener, DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    /**
     * Tag for every log call in this file; the inner adapter reads it through getTag.
     */
    public static String TAG = "ShareCenterActivity";
    /**
     * Set in createWork only when sPkg is TARGET_PACKAGE and an activity name ends in
     * ".ui.tools.ShareImgUI"; being static, it keeps the value written by the most recent
     * instance.
     */
    public static CharSequence imageShareLabel;
    /**
     * Set the same way for the ".ui.tools.AddFavoriteUI" activity of sPkg.
     */
    public static CharSequence favoriteLabel;
    /**
     * Set the same way for the ".ui.tools.ShareToTimeLineUI" activity of sPkg.
     */
    public static CharSequence timeLineLabel;
    public GridView gridView;
    public Context context;
    public PopupWindow popupWindow;
    public View contentView;
    /**
     * When true, launchItem logs the intent it is about to start; read only through isFlagSet.
     */
    public static boolean sharePending;
    /**
     * Starts empty and is replaced in createWork by PMW's list; its order decides the order of
     * per-user groups in the grid.
     */
    public List<Integer> virtualUserIds = new ArrayList<>();
    /**
     * Stays null unless a kept entry's package equals sPkg; showPopup formats it into the title,
     * and when it is null the layout's own title text is kept.
     */
    public String appTitle;
    /**
     * Package derived from the "type" extra and passed to createWork as sPkg; null means no single
     * package is targeted.
     */
    public String launchPkg;
    public String selectShow = null;
    /**
     * Assigned in createWork before the adapter is built, because getView inflates this layout for
     * every cell.
     */
    public int layoutId;
    /**
     * Built at the end of createWork; every launch path (grid click, dialog click, single-entry
     * launch) indexes into it.
     */
    public ResolveAdapter adapter;

    /**
     * Created while the activity is constructed, so it runs on the main thread; this is how
     * createWork's background results reach the UI.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 means show the popup; it is sent 100 ms after createWork and again 200 ms
            // after a failed showAtLocation.
            if (msg.what == 1) {
                showPopup();
            }
        }
    };

    /**
     * Posted when the adapter ends up with no entries, so the share cannot be served.
     */
    private void showUnsupportedAndFinish() {
        ToastUtil.showToast(ShareCenterActivity.this, R.string.not_support_share_type);
        finish();
    }

    /**
     * Posted when exactly one entry exists and sPkg has a non-negative modify index; the grid is
     * skipped and entry 0 starts at once.
     */
    private void launchFirstAndFinish() {
        adapter.launchItem(0);
        finish();
    }

    public static boolean isFlagSet() {
        return sharePending;
    }

    public static void showPopupFrom(ShareCenterActivity activity) {
        activity.showPopup();
    }

    /**
     * Installed as the popup's dismiss listener, so any dismissal, including the one at the end of
     * the hide animation, ends the activity.
     */
    private void onPopupDismissed() {
        LogUtil.d(TAG, "onDismiss");
        finish();
    }

    public static PopupWindow getPopupWindow(ShareCenterActivity activity) {
        return activity.popupWindow;
    }

    public static Context getContext(ShareCenterActivity activity) {
        return activity.context;
    }

    public static String getTag() {
        return TAG;
    }

    private void createWorkForType(Intent origIntent, int type) {
        createWork(origIntent, type, launchPkg);
    }

    /**
     * Moves createWork off the main thread; the PMW and InitialData calls run there and only the
     * final outcome comes back via handler.
     */
    private void postCreateWork(Intent origIntent, int type) {
        ThreadUtil.runInBackground(() ->{
            createWorkForType(origIntent, type);
        });
    }

    /**
     * 创建数据
     *
     * @param origIntent 进入时携带的<br>
     */
    public final void createWork(Intent origIntent, int type, String sPkg) {
        LogUtil.d(TAG, "createWork: origIntent = " + origIntent + ", type = " + type + ", sPkg = " + sPkg);
        // Checked again because createWork is public and can be called without going through
        // onCreate's readiness wait.
        if (!GameUtil.isReady()) {
            finish();
            return;
        }
        // Carries only the action and MIME type of the incoming share, no extras, and is used to
        // query activities that can take this share.
        Intent invokeIntent = new Intent(origIntent.getAction());
        invokeIntent.setType(origIntent.getType());
        Intent targetIntent = new Intent(origIntent.getAction());
        targetIntent.setType("*/*");
        targetIntent.setPackage(PackageConstants.TARGET_PACKAGE);
        layoutId = R.layout.share_app_item;
        virtualUserIds = PMW.getInstance().getVirtualUserIds();
        LogUtil.d(TAG, "createWork: mAllVirsualUsers = " + virtualUserIds);
        List<List<DisplayResolveInfo>> dLists = new ArrayList<>();
        // Base list every query result is matched against; with hasVip it is extended below.
        ArrayList<GaltenorAppInfo> galtenorAppInfos = InitialData.getInstance(ShareCenterActivity.this).getAppList();
        int maxCurrentUser = VirtualLauncher.getMaxUserCount(this);
        LogUtil.d(TAG, "createWork: maxUser = " + maxCurrentUser);
        boolean hasVip = false;
        // Any one of the four checks is enough to enable the extra users.
        if (PU.isVip(context) || AdSuppressionChecker.isActive(context)
                || AdSuppressionChecker.isTrialActive(context) || PU.isVipTrial(context)) {
            hasVip = true;
        }
        VersionManager.getInstance().refresh(context);
        if (hasVip) {
            // For maxCurrentUser 3 this calls getUserAppList(-1, i) for i = 1, 2, 3 and appends
            // each result.
            for (int i = 1; i < maxCurrentUser + 1; i++) {
                List<GaltenorAppInfo> temp = InitialData.getInstance(ShareCenterActivity.this).getUserAppList(-1, i);
                galtenorAppInfos.addAll(temp);
            }
        }

        for (Integer vuid : virtualUserIds) {
            // Without hasVip only ids up to 1 are processed, for example ids 0 and 1 out of 0, 1,
            // 2, 3.
            if (!hasVip && vuid > 1) {
                continue;
            }
            LogUtil.d(TAG, "createWork: vuid = " + vuid);
            this.getPackageManager();
            List<ResolveInfo> main = null;
            List<ResolveInfo> wechat = null;
            // When not ready both queries stay null, and because the block below needs main, no
            // group at all is added for this user.
            if (GameUtil.isReady()) {
                main = PMW.getInstance().queryIntentActivities(this, vuid, invokeIntent);
                wechat = PMW.getInstance().queryIntentActivities(this, vuid, targetIntent);
            }
            List<DisplayResolveInfo> dInfo = new ArrayList<>();
            List<DisplayResolveInfo> dwInfo = new ArrayList<>();
            if (main != null) {
                Iterator<ResolveInfo> it = main.iterator();
                while (it.hasNext()) {
                    ResolveInfo ri = it.next();
                    // Filled from activityInfo so the package comparisons below and PMW.getUid
                    // have a package name to work with.
                    if (ri.resolvePackageName == null && ri.activityInfo != null) {
                        ri.resolvePackageName = ri.activityInfo.packageName;
                    }
                    // This uid, not the loop's vuid, is what DisplayResolveInfo stores in its vuid
                    // field, so badges and launches later use it.
                    int uid = PMW.getUid(vuid, ri.resolvePackageName);
                    LogUtil.d(TAG, "createWork: ri.resolvePackageName = " + ri.resolvePackageName
                            + ", vuid = " + vuid + ", " + uid + ", ri.activityInfo = " + ri.activityInfo);
                    boolean exist = false;
                    for (GaltenorAppInfo galtenorAppInfo : galtenorAppInfos) {
                        int mid = -1;
                        if (galtenorAppInfo != null) {
                            mid = GameUtil.getModifyIndex(galtenorAppInfo.getAppPackageName());
                        }
                        // An entry is kept only when both its package and the uid from PMW.getUid
                        // match one app in galtenorAppInfos. With sPkg null, only apps whose
                        // getModifyIndex is negative qualify. With sPkg set, only that package
                        // qualifies, and never when it is TARGET_PACKAGE, so the main list ends up
                        // empty in that case.
                        if (galtenorAppInfo != null
                                && (ri.resolvePackageName.equals(galtenorAppInfo.getAppPackageName())
                                && uid == galtenorAppInfo.getUid() && (sPkg == null && mid < 0
                                || sPkg != null && sPkg.equals(ri.resolvePackageName)
                                && !sPkg.equals(PackageConstants.TARGET_PACKAGE)))) {
                            int strId;
                            // The first match for sPkg builds the title, adding a "mate" string
                            // resource as a suffix only when cid is 0 and the resource exists. For
                            // uid 2 the resource name is "mate3"; for uid 0 it is "mate". A later
                            // match for sPkg replaces the title with the plain app name.
                            if (appTitle == null && sPkg != null
                                    && sPkg.equals(ri.resolvePackageName)) {
                                strId = getResources().getIdentifier("mate" + (galtenorAppInfo.getUid() > 0 ? galtenorAppInfo.getUid() + 1 : ""),
                                        "string", getPackageName());
                                boolean isMainInstance = galtenorAppInfo.cid == 0;
                                String add = "";
                                if (isMainInstance && strId != 0) {
                                    add = context.getResources().getString(strId);
                                }
                                appTitle = galtenorAppInfo.getAppName() + add;
                            } else if (sPkg != null && sPkg.equals(ri.resolvePackageName)) {
                                appTitle = galtenorAppInfo.getAppName();
                            }
                            exist = true;
                            LogUtil.d(TAG, "createWork: exist = " + ri);
                            break;
                        }
                    }
                    // Unmatched entries are removed from main through the iterator; matched ones
                    // are wrapped with PMW's label for this user.
                    if (!exist) {
                        it.remove();
                        LogUtil.d(TAG, "1createWork: remove = " + ri + ", vuid = " + vuid);
                    } else {
                        CharSequence sLabel = null;
                        sLabel = PMW.getInstance().getLabel(vuid, ri);
                        DisplayResolveInfo dri = new DisplayResolveInfo(ri, uid,
                                sLabel);
                        LogUtil.d(TAG, "onCreate: dri = " + dri);
                        dInfo.add(dri);
                    }
                }
                // Reached only when sPkg is TARGET_PACKAGE; those results are kept when their
                // package appears in galtenorAppInfos, with no uid check.
                if (wechat != null && sPkg != null
                        && sPkg.equals(PackageConstants.TARGET_PACKAGE)) {
                    for (ResolveInfo wInfo : wechat) {
                        LogUtil.d(TAG, "createWork: wInfo = " + wInfo + ", vuid = " + vuid);
                    }
                    Iterator<ResolveInfo> wit = wechat.iterator();
                    while (wit.hasNext()) {
                        ResolveInfo wInfo = wit.next();
                        if (wInfo.resolvePackageName == null && wInfo.activityInfo != null) {
                            wInfo.resolvePackageName = wInfo.activityInfo.packageName;
                        }
                        boolean exist = false;
                        for (GaltenorAppInfo galtenorAppInfo : galtenorAppInfos) {
                            if (galtenorAppInfo != null && wInfo.resolvePackageName
                                    .equals(galtenorAppInfo.getAppPackageName())) {
                                exist = true;
                                break;
                            }
                        }
                        if (!exist) {
                            wit.remove();
                            LogUtil.d(TAG, "2createWork: remove = " + wInfo + ", vuid = " + vuid);
                        } else {
                            CharSequence wLabel = null;
                            wLabel = PMW.getInstance().getLabel(vuid, wInfo);
                            // The activity name is compared with sPkg plus fixed suffixes to
                            // record the three static labels.
                            String wName = wInfo.activityInfo.name;
                            LogUtil.d(TAG, "onCreate: name1 = " + wName + ", " + wInfo + ", vuid = " + vuid);
                            if (TextUtils.equals(wName, sPkg + ".ui.tools.ShareImgUI")) {
                                imageShareLabel = wLabel;
                            } else if (TextUtils.equals(wName, sPkg + ".ui.tools.AddFavoriteUI")) {
                                favoriteLabel = wLabel;
                            } else if (TextUtils.equals(wName, sPkg + ".ui.tools.ShareToTimeLineUI")) {
                                timeLineLabel = wLabel;
                            }
                            DisplayResolveInfo rInfo = new DisplayResolveInfo(
                                    wInfo, PMW.getUid(vuid,
                                    wInfo.resolvePackageName), wLabel);
                            // Only entries whose package equals sPkg go into dwInfo; the rest are
                            // kept in the query list but not shown.
                            if (TextUtils.equals(sPkg, wInfo.resolvePackageName)) {
                                dwInfo.add(rInfo);
                            }
                        }
                    }
                    // Starts with the main entries that have an activityInfo; the target entries
                    // are then inserted in front of them.
                    List<DisplayResolveInfo> rInfop = new ArrayList<>();
                    for (DisplayResolveInfo dri : dInfo) {
                        if (dri.ri.activityInfo != null) {
                            LogUtil.d(TAG, "createWork: rInfo.ri.activityInfo.name = " + dri.ri.activityInfo.name + ", " + dri);
                            rInfop.add(dri);
                        }
                    }
                    LogUtil.d(TAG, "createWork: dwInfo = " + dwInfo.size() + ", vuid = " + vuid);
                    // For dwInfo [A, S, B], where S ends in ".ShareImgUI": A goes to 0 giving [A];
                    // S goes to 0 giving [S, A] and num becomes 1; B goes to 1 giving [S, B, A].
                    int num = 0;
                    // ShareImgUI entries go to the front; once one is there, the others go to the second place
                    for (DisplayResolveInfo rInfo : dwInfo) {
                        LogUtil.d(TAG, "createWork: rInfo.ri.activityInfo.name = " + rInfo.ri.activityInfo.name + ", " + rInfo);
                        if (rInfo.ri.activityInfo != null) {
                            if (rInfo.ri.activityInfo.name.endsWith(".ShareImgUI")) {
                                LogUtil.d(TAG, "createWork: rInfo = " + rInfo + ", " + rInfo.ri.activityInfo.name + ", " + rInfo.vuid + ", " + num);
                                rInfop.add(0, rInfo);
                                num++;
                            } else if (num > 0) {
                                LogUtil.d(TAG, "createWork: rInfo = " + rInfo + ", " + rInfo.ri.activityInfo.name + ", " + rInfo.vuid + ", " + num);
                                rInfop.add(1, rInfo);
                            } else {
                                LogUtil.d(TAG, "createWork: rInfo = " + rInfo + ", " + rInfo.ri.activityInfo.name + ", " + rInfo.vuid + ", " + num);
                                rInfop.add(0, rInfo);
                            }
                        }
                    }
                    LogUtil.d(TAG, "createWork: tenList = " + rInfop.size() + ", vuid = " + vuid);
                    // One group per processed user; the adapter later flattens the groups in this
                    // order.
                    dLists.add(rInfop);
                } else {
                    LogUtil.d(TAG, "createWork: dInfo = " + dInfo.size() + ", vuid = " + vuid);
                    dLists.add(dInfo);
                }
            }
        }
        // Defaults to 2. A value of 0 drops the TARGET_PACKAGE timeline activity, 1 drops its
        // ShareImgUI activity, and any other value keeps every entry.
        final int friendType = getIntent().getIntExtra("friend", 2);
        for (ListIterator<List<DisplayResolveInfo>> iterator = dLists.listIterator(); iterator.hasNext(); ) {
            final List<DisplayResolveInfo> next = iterator.next();
            for (ListIterator<DisplayResolveInfo> listIterator = next.listIterator(); listIterator.hasNext(); ) {
                DisplayResolveInfo displayResolveInfo = listIterator.next();
                if (friendType == 0 && displayResolveInfo.ri.activityInfo.name.equals(PackageConstants.TARGET_PACKAGE + ".ui.tools.ShareToTimeLineUI")) {
                    LogUtil.d(TAG, "3createWork: remove = " + displayResolveInfo +
                            ", " + friendType +
                            ", vuid = " + displayResolveInfo.vuid);
                    // Removed through the ListIterator so the group can shrink while it is being
                    // walked.
                    listIterator.remove();
                } else if (friendType == 1 && displayResolveInfo.ri.activityInfo.name.equals(PackageConstants.TARGET_PACKAGE + ".ui.tools.ShareImgUI")) {
                    LogUtil.d(TAG, "4createWork: remove = " + displayResolveInfo +
                            ", " + friendType +
                            ", vuid = " + displayResolveInfo.vuid);
                    listIterator.remove();
                }
            }
        }

        adapter = new ResolveAdapter(ShareCenterActivity.this, origIntent, dLists);
        // The three outcomes are posted to handler because this method runs on a background thread
        // and each one touches the UI.
        if (adapter.getCount() == 0) {
            handler.post(this::showUnsupportedAndFinish);
            return;
        } else if (adapter.getCount() == 1 && sPkg != null && GameUtil.getModifyIndex(sPkg) >= 0) {
            handler.post(this::launchFirstAndFinish);
            return;
        }
        // Delayed 100 ms before handler message 1 calls showPopup.
        handler.sendEmptyMessageDelayed(1, 100);
    }

    @SuppressWarnings("deprecation")
    public final void showPopup() {
        // Each call inflates a new content view and popup, so a retry after a failed show starts
        // from scratch.
        contentView = LayoutInflater.from(ShareCenterActivity.this)
                .inflate(R.layout.ly_share_center, null, false);
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Measured with unspecified specs before the popup is built around it.
        contentView.measure(0, 0);
        // Full width and content height; the constructor's focusable flag is turned off again by
        // setFocusable(false) below.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView centerTitle = contentView.findViewById(R.id.share_center_title);
        if (appTitle != null) {
            String title = String.format(getResources().getString(R.string.share_to), appTitle);
            centerTitle.setText(title);
        }
        gridView = contentView.findViewById(R.id.gv_share_center);
        gridView.setAdapter(adapter);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With the popup neither focusable nor outside-touchable, touches outside it reach the
        // activity, where onTouchEvent starts the hide animation.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(this::onPopupDismissed);
        // Just created, so it is non-null and not yet showing, and the block always runs.
        if (popupWindow != null && !popupWindow.isShowing()) {
            findViewById(R.id.share_center_root);
            // showAtLocation can throw while the activity window is not attached yet. Message 1
            // then retries after 200 ms unless the activity is finishing, and each retry inflates
            // a fresh popup.
            try {
                popupWindow.showAtLocation(findViewById(R.id.share_center_main_top), Gravity.BOTTOM, 0, 0);
                contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_ok_in));
            } catch (Exception e) {
                if (!isFinishing()) {
                    handler.sendEmptyMessageDelayed(1, 200);
                }
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    /**
     * Grid cells route here. A launch happens only when the clicked view carries a ViewHolder tag,
     * and the activity finishes either way.
     */
    @Override
    public void onClick(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (holder != null) {
            adapter.launchItem(holder.position);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any work starts, because createWork, the popup animations and the
        // adapter all read context.
        context = ShareCenterActivity.this;
        setContentView(R.layout.share_center_main);
        Intent origIntent = getIntent();
        // Defaults to -1 when the extra is missing; GameUtil.getPackageByType turns it into
        // launchPkg.
        int type = origIntent.getIntExtra("type", -1);
        selectShow = origIntent.getStringExtra("selectShow");
        launchPkg = GameUtil.getPackageByType(type);
        LogUtil.d(TAG, "origIntent: " + origIntent
                + ", getType = " + origIntent.getType() + ", type = " + type
                + ", sPkg = " + launchPkg);
        // Runs either now or once GameUtil reports ready; both paths end in createWork on a
        // background thread.
        Runnable r = () -> {
            postCreateWork(origIntent, type);
        };
        if (!GameUtil.isReady()) {
            GameUtil.getInstance().runWhenReady(this, r);
        } else {
            r.run();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventAction = event.getAction();
        // Only ACTION_DOWN counts; the mask strips the pointer index bits from the action.
        if ((eventAction & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            PopupWindow popupWindow = getPopupWindow(ShareCenterActivity.this);
            if (popupWindow != null && popupWindow.isShowing() && !isFinishing()) {
                // Plays the slide-out animation first and dismisses only at its end, and that
                // dismissal then finishes the activity.
                Animation hideAnim = AnimationUtils.loadAnimation(context, R.anim.bottom_ok_out);
                hideAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Checked again at the end of the animation, because the popup or the
                        // activity may have changed state while it ran.
                        if (getPopupWindow(ShareCenterActivity.this) != null && getPopupWindow(ShareCenterActivity.this).isShowing() && !isFinishing()) {

                            getPopupWindow(ShareCenterActivity.this).dismiss();
                        }
                    }
                });
                contentView.startAnimation(hideAnim);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog's item index is used directly as the adapter position.
        adapter.launchItem(which);
        finish();
    }

    /**
     * One grid entry. ri is the resolved activity. vuid holds the uid from PMW.getUid given by
     * createWork. label comes from PMW. icon starts null and is filled once, on first display in
     * getView.
     */
    public final class DisplayResolveInfo {
        public ResolveInfo ri;
        public int vuid;
        public CharSequence label;
        public Drawable icon;
        public DisplayResolveInfo(ResolveInfo pri, int vuid, CharSequence pLabel) {
            ri = pri;
            this.vuid = vuid;
            label = pLabel;
        }

        @Override
        public String toString() {
            return "DisplayResolveInfo{" +
                    "ri=" + ri +
                    ", vuid=" + vuid +
                    ", displayLabel=" + label +
                    ", displayIcon=" + icon +
                    '}';
        }
    }

    /**
     * 内部类管理ActivityList
     */
    public final class ResolveAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public final Intent baseIntent;
        public List<DisplayResolveInfo> items;

        public ResolveAdapter(Context context, Intent intent,
                              List<List<DisplayResolveInfo>> rList) {
            baseIntent = intent;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (rList != null) {
                items = new ArrayList<>();
                for (int i = 0, len = rList.size(); i < len; i++) {
                    List<DisplayResolveInfo> viList = rList
                            .get(i);
                    // Null groups are skipped; empty groups add nothing.
                    if (viList != null) {
                        for (DisplayResolveInfo vi : viList) {
                            items.add(vi);
                        }
                    }
                }
            }
        }

        /**
         * Set as the shortcut mark's click listener so its clicks are handled there and do
         * nothing.
         */
        public static void ignoreClick(View v) {
        }

        /**
         * Runs on the ThreadUtil.runAsync thread; if GameUtil is not ready it silently does
         * nothing.
         */
        private void startItem(DisplayResolveInfo displayResolveInfo, Intent newIntent) {
            if (!GameUtil.isReady()) {
                return;
            }
            VirtualLauncher.prepareLaunch();
            VirtualLauncher.startActivity(
                    ShareCenterActivity.getContext(ShareCenterActivity.this),
                    displayResolveInfo.vuid,
                    newIntent);
        }

        /**
         * 跳转到分享的界面
         */
        public void launchItem(int position) {
            LogUtil.d(ShareCenterActivity.getTag(), "launchIntent: position = " + position);
            if (items == null) {
                return;
            }
            // items.get throws IndexOutOfBoundsException for a position outside 0 to getCount() -
            // 1.
            DisplayResolveInfo dri = items.get(position);
            ActivityInfo ai = dri.ri.activityInfo;
            LogUtil.d(ShareCenterActivity.getTag(), "launchIntent: ai = " + ai + ", " + dri.ri.resolvePackageName + ", " + dri.ri.activityInfo.name);
            // Read from the incoming intent only to be logged.
            String stringExtra = baseIntent.getStringExtra("self_pkg");
            LogUtil.d(ShareCenterActivity.getTag(), "launchIntent: stringExtra = " + stringExtra);
            // Copies the incoming share intent, with its extras and data, and points it at the
            // chosen activity in that activity's package.
            Intent invoIntent = new Intent(baseIntent);
            invoIntent.setComponent(new ComponentName(ai.applicationInfo.packageName, ai.name));
            // FORWARD_RESULT passes this activity's result target to the started activity;
            // PREVIOUS_IS_TOP lets the new activity treat this one as about to finish, which it
            // does right after.
            invoIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                    | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            // setAllowFds is not public, so it is reached by reflection; any failure is only
            // logged and the launch still goes ahead.
            try {
                Method allowFds = Intent.class.getDeclaredMethod("setAllowFds", boolean.class);
                allowFds.invoke(invoIntent, false);
            } catch (Exception e) {
                LogUtil.d(ShareCenterActivity.getTag(), "launchIntent e:" + e);
            }

            if (ShareCenterActivity.isFlagSet()) {
                LogUtil.d(ShareCenterActivity.getTag(), "new intent: " + invoIntent
                        + ", dri.vuid = " + dri.vuid);
            }
            // The start is asynchronous, and the "starting" toast is shown at once on the calling
            // thread while the caller goes on to finish.
            ThreadUtil.runAsync(() -> {
                startItem(dri, invoIntent);
            });
            ToastUtil.showText(ShareCenterActivity.getContext(ShareCenterActivity.this),
                    ResUtil.getString(ShareCenterActivity.getContext(ShareCenterActivity.this),
                            R.string.starting_please));
        }

        public int getCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * Returns the position itself; callers never get the entry object from here.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        public View getView(int position, View convertView, ViewGroup parent) {
            DisplayResolveInfo dri = items.get(position);
            ShareCenterActivity.getContext(ShareCenterActivity.this).getPackageName();
            ViewHolder viewHolder;
            boolean flag = false;
            // A recycled view is reused only when its holder was built for this same position.
            // Otherwise a new cell is inflated, so each cell keeps the position that onClick later
            // launches.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
                if (viewHolder != null && viewHolder.position != position) {
                    flag = true;
                }
            }
            if (convertView != null && !flag) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(layoutId, parent, false);
                Versioning.setBackgroundDrawable(R.drawable.dr_light_bg,convertView, convertView.getContext());
                viewHolder = new ViewHolder();
                viewHolder.root = convertView.findViewById(R.id.share_root);
                viewHolder.frontImage =  convertView.findViewById(R.id.share_item_front);
                // Draws vuid + 1 onto the front_share drawable, for example 3 for vuid 2; the
                // image is then hidden a few lines below.
                Bitmap bmp = DisplayUtil.createTextBitmap(ShareCenterActivity.getContext(ShareCenterActivity.this), R.drawable.front_share, "" + (dri.vuid + 1));
                BitmapDrawable db = new BitmapDrawable(bmp);
                viewHolder.frontImage.setImageDrawable(db);
                viewHolder.uidBadge = convertView.findViewById(R.id.item_uid);
                viewHolder.appName = convertView.findViewById(R.id.share_item_app_name);
                viewHolder.appIcon = convertView.findViewById(R.id.share_item_app_icon);
                viewHolder.deleteMark = convertView.findViewById(R.id.share_delete_markView);
                viewHolder.shortcutMark = convertView.findViewById(R.id.share_shortcut_markView);
                viewHolder.notInstallMark = convertView.findViewById(R.id.share_app_not_install);
                viewHolder.newIcon = convertView.findViewById(R.id.share_app_new_icon);
                viewHolder.downloadIcon = convertView.findViewById(R.id.share_app_download_icon);
                viewHolder.position = position;
                viewHolder.vuid = dri.vuid;
                convertView.setTag(viewHolder);
            }
            View rootView = viewHolder.root;
            ImageView iconView = viewHolder.appIcon;
            ImageView uninstallButton = viewHolder.deleteMark;
            viewHolder.frontImage.setVisibility(View.GONE);
            ImageView button = viewHolder.shortcutMark;
            rootView.setClickable(true);
            rootView.setLongClickable(true);
            // Fetched once per entry and cached on the DisplayResolveInfo, so later getView calls
            // reuse it.
            if (dri.icon == null) {
                dri.icon = PMW.getInstance().getIcon(PMW.getPackageUid(dri.vuid, dri.ri.resolvePackageName), dri.ri);
            }
            Drawable userBadgedIcon = dri.icon;
            BitmapDrawable bitmapDrawable1 = (BitmapDrawable) userBadgedIcon;
            Bitmap src = GameUtil.toBitmap(userBadgedIcon);
            // Applied to src, which becomes the icon view's background below.
            GameUtil.decorateIcon(src, dri.vuid, ShareCenterActivity.getContext(ShareCenterActivity.this));
            // The index badge is shown only for a non-negative vuid and when PU enables it. It is
            // passed vuid + 1, so vuid 0 gives 1.
            if (dri.vuid >= 0 && viewHolder.uidBadge != null) {
                boolean enableIndexEnabled = PU.isIndexBadgeEnabled(ShareCenterActivity.getContext(ShareCenterActivity.this));
                if (enableIndexEnabled) {
                    Bitmap bitmap = GameUtil.createIndexBitmap(src, dri.vuid + 1, ShareCenterActivity.getContext(ShareCenterActivity.this));
                    BitmapDrawable d = new BitmapDrawable(bitmap);
                    viewHolder.uidBadge.setBackground(d);
                    viewHolder.uidBadge.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.uidBadge.setVisibility(View.GONE);
                }
            } else {
                if (viewHolder.uidBadge != null) {
                    viewHolder.uidBadge.setVisibility(View.GONE);
                }
            }
            // The decorated bitmap is the background, with a selector image drawn on top.
            iconView.setBackground(new BitmapDrawable(src));
            iconView.setImageDrawable(ShareCenterActivity.getContext(ShareCenterActivity.this).getResources().getDrawable(R.drawable.app_category_item_selector));
            uninstallButton.setImageDrawable(ShareCenterActivity.getContext(ShareCenterActivity.this).getResources().getDrawable(R.drawable.app_operate_selector));
            button.setOnClickListener(ResolveAdapter::ignoreClick);
            button.setImageDrawable(ShareCenterActivity.getContext(ShareCenterActivity.this).getResources().getDrawable(R.drawable.app_operate_selector));

            // These resolve to the same views as the holder's appName and appIcon, so the icon's
            // image set just above is replaced by dri.icon at the end, while its background stays
            // the decorated bitmap.
            TextView name = convertView.findViewById(R.id.share_item_app_name);
            ImageView mImageView = convertView.findViewById(R.id.share_item_app_icon);

            View rootLayout = convertView.findViewById(R.id.share_root);
            rootLayout.setClickable(true);
            rootLayout.setLongClickable(false);
            // Cell clicks go to the activity's onClick, which reads the ViewHolder tag from the
            // clicked view.
            rootLayout.setOnClickListener(ShareCenterActivity.this);

            name.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.VISIBLE);

            name.setTextColor(ShareCenterActivity.getContext(ShareCenterActivity.this).getResources().getColor(R.color.app_text_color));
            name.setText(dri.label);
            mImageView.setImageDrawable(dri.icon);
            return convertView;
        }
    }

    /**
     * Caches the cell's child views; position ties a cell to its adapter entry for both recycling
     * and launching.
     */
    public class ViewHolder {
        public LinearLayout root;
        public ImageView appIcon;
        public ImageView notInstallMark;
        public ImageView newIcon;
        public ImageView deleteMark;
        public ImageView shortcutMark;
        public ImageView downloadIcon;
        public TextView appName;
        public ImageView frontImage;
        public ImageView uidBadge;
        public int position;
        public int vuid;

        public ViewHolder() {
        }
    }
}

/*
 * Shows a RecyclerView list of cloud app entries built from AppInfo items, where each item's type
 * selects the row layout: 1 is a banner, 2 a tappable app tile, 3 an app tile without listeners, 4
 * a divider and 5 a tips footer. Tile height is a quarter of the parent width, which
 * onCreateViewHolder and onBindViewHolder measure and keep in itemWidth and lastWidth. Tapping a
 * type 2 tile dispatches on its package name to a folder screen, an order or renewal launch, the
 * FAQ page or launchApp. Its menu icon opens a masked full-screen popup leading to delete, rename,
 * settings and FAQ flows. Handlers store the tapped entry in selectedApp, report clicks through
 * BiReport with getTitlePrefix, change AppInfo objects in place and call notifyDataSetChanged to
 * redraw.
 */
package app.cloud.adapter;

import app.cloud.codec.ToastHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.app.cloud.data.AppInfo;
import com.android.app.cloud.data.CloudDataUtil;
import com.android.app.cloud.folder.FileFolderActivity;
import com.android.app.cloudPhone.client.R;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.privacy.gesturelock.MaskLayout;
import com.selrinor.da.nui.privacy.DensityUtil;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.util.ThreadUtil;

import app.config.AppConstants;
import app.image.ImageLoader;
import app.cloud.repository.EngineInfoRepository;
import applist.ContextUtil;
import vip.VipUtil;
import dialog.DialogUtil;
import network.NetworkUtil;
import launcher.CloudLauncher;
import constants.PackageConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built from the activity passed to the constructor and used to inflate every row layout.
     */
    public final LayoutInflater inflater;
    /**
     * The adapter's own ArrayList holding the caller's items, so adding or removing items in the
     * caller's list has no effect until updateAppList. The AppInfo objects themselves are shared
     * and are changed in place by the click and rename handlers.
     */
    public List<AppInfo> appList = new ArrayList<>();
    public Activity activity;
    /**
     * The last RecyclerView passed to onCreateViewHolder. It stays null until the first holder is
     * created, and while it is null onBindViewHolder skips the resizing step.
     */
    public ViewGroup parentView;
    /**
     * Entry behind the most recent tile tap or menu-icon tap; each new tap overwrites it.
     */
    public AppInfo selectedApp;
    /**
     * Width in pixels used to size tiles and the tips footer; 0 means it has not been measured
     * yet.
     */
    public int itemWidth;
    /**
     * Time of the last accepted tile tap, used for the 500 ms debounce; it starts at 0, so the
     * first tap always passes.
     */
    public long lastClickTime;
    /**
     * Width seen by the previous bind, compared with the current width to tell whether the parent
     * grew or shrank.
     */
    public int lastWidth;
    public boolean wideLayout = true;

    /**
     * Calls size() and addAll on appInfoList, so a null list throws here.
     */
    public AppRecycleViewAdapter(Activity context, List<AppInfo> appInfoList) {
        this.inflater = LayoutInflater.from(context);
        this.appList.clear();
        this.appList.addAll(appInfoList);
        this.activity = context;
        LogUtil.i("AppRecycleViewAdapter", "AppRecycleViewAdapter: appInfoList.size() = " + appInfoList.size() + ", context = " + context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Keeps the parent so that later binds can read its current width.
        if (parentView != parent) {
            this.parentView = parent;
        }

        // The whole banner is clickable and leads to onBannerClick, which reports the click and
        // opens the FAQ.
        if (viewType == 1) {
            RecyclerView.ViewHolder bannerViewHolder = new BannerViewHolder(inflater.inflate(R.layout.layout_cloud_header, parent, false));
            bannerViewHolder.itemView.setOnClickListener(v -> onBannerClick(v));
            return bannerViewHolder;
        }

        if (viewType == 2 || viewType == 3) {

            // Measured only once: the parent width if it is already laid out, otherwise the screen
            // width as a fallback before the first layout pass.
            if (itemWidth == 0) {
                if (parent.getWidth() > 0) {
                    itemWidth = parent.getWidth();
                } else {
                    itemWidth = DensityUtil.getScreenWidth(activity);
                }
            }

            if (itemWidth > 1200) {
                wideLayout = false;
            }
            View appItemView = inflater.inflate(R.layout.item_app_recycler, parent, false);
            // Height is a quarter of the width; for example, a 1080 px parent gives 270 px tall
            // tiles.
            appItemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemWidth / 4));
            AppViewHolder holder = new AppViewHolder(appItemView);
            // Only type 2 tiles get listeners, so type 3 tiles are drawn but ignore taps.
            if (viewType == 2) {
                holder.itemLayout.setOnClickListener(v -> onItemClick(holder, v));
                holder.menuIcon.setOnClickListener(v -> onItemLongClick(holder, v));
            }
            return holder;
        } else if (viewType == 4) {
            // The divider takes the parent's current width and keeps the inflated height. Unlike
            // types 2, 3 and 5, there is no screen-width fallback here.
            View itemView = inflater.inflate(R.layout.item_uid_divider_main, parent, false);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            itemView.setLayoutParams(new ViewGroup.LayoutParams(parent.getWidth(), params.height));
            return new TipsViewHolder(itemView);
        } else if (viewType == 5) {
            // Same width measurement and screen-width fallback as for the app tiles.
            if (itemWidth == 0) {
                if (parent.getWidth() > 0) {
                    itemWidth = parent.getWidth();
                } else {
                    itemWidth = DensityUtil.getScreenWidth(activity);
                }
            }
            View tipsView = inflater.inflate(R.layout.item_cloud_tips, parent, false);
            // In the new style the footer gets a rounded bottom background and a different image
            // and text. Passing 0 as the anchor removes the END_OF rule, so the text is no longer
            // placed after the image.
            if (ContextUtil.isNewStyle(activity)) {
                tipsView.setBackgroundResource(R.drawable.shape_bottom_corner_8);
                TextView tipText = tipsView.findViewById(R.id.tv_tips);
                ImageView tipsImg = tipsView.findViewById(R.id.iv_tips);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipText.getLayoutParams();
                layoutParams.addRule(RelativeLayout.END_OF, 0);
                tipsImg.setImageResource(R.drawable.ic_what_is_cloud_phone_22);
                tipText.setText(R.string.cloud_bottom_tips_16);
            }
            ViewGroup.LayoutParams params = tipsView.getLayoutParams();
            tipsView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, params.height));
            return new TipsViewHolder(tipsView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item's type is the same value getItemViewType returned, so the cast to AppViewHolder
        // below holds for types 2 and 3.
        AppInfo appInfo = appList.get(position);
        int itemType = appInfo.getType();
        if (itemType == 2 || itemType == 3) {
            AppViewHolder appViewHolder = (AppViewHolder) holder;
            // The width is re-read on every bind so tiles follow a resized parent; the fallback to
            // the screen width covers a parent that reports 0 before layout.
            if (parentView != null) {
                itemWidth = parentView.getWidth();
                if (parentView.getWidth() > 0) {
                    itemWidth = parentView.getWidth();
                } else {
                    itemWidth = DensityUtil.getScreenWidth(activity);
                }

                if (lastWidth > 0 && lastWidth > itemWidth) {
                    wideLayout = true;
                } else if (lastWidth > 0 && lastWidth < itemWidth) {
                    wideLayout = false;
                }
                // Stores this bind's width so the next bind can compare against it.
                if (lastWidth != itemWidth) {
                    lastWidth = itemWidth;
                }

                LogUtil.i("AppRecycleViewAdapter", "onBindViewHolder: measuredWidth = " + itemWidth);
                // The tile root gets the same quarter-width height as in onCreateViewHolder, now
                // based on the fresh width.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemWidth / 4);
                appViewHolder.itemRoot.setLayoutParams(layoutParams);
                appViewHolder.itemLayout.setGravity(Gravity.CENTER);
            }

            // Icon, red dot and hat are drawn only for type 2 with iconPath other than -1. In
            // every other case all three are cleared, because holders are recycled.
            if (appInfo.getType() == 2 && appInfo.iconPath != -1) {
                // The default-icon package and the order entry are forced to the built-in icon.
                // This is written into the AppInfo itself, so it also holds for later binds and
                // for the delete and rename dialogs.
                if (TextUtils.equals(appInfo.getPackageName(), PackageConstants.DEFAULT_ICON_PKG) || TextUtils.equals(appInfo.getPackageName(), "com.phone.order")) {
                    appInfo.iconPath = R.drawable.cloud_icon_wcmm;
                }

                // Both branches set the visibility, so a recycled holder never keeps a red dot
                // from an earlier item.
                if (appInfo.hasRedPoint()) {
                    appViewHolder.pointView.setVisibility(View.VISIBLE);
                } else {
                    appViewHolder.pointView.setVisibility(View.GONE);
                }

                if (ContextUtil.isNewStyle(activity)) {
                    // New style: the icon is a bitmap built from iconPath, a fixed overlay
                    // drawable, the uid and a white color, and the menu icon is shown. The
                    // old-style branch never touches the menu icon's visibility.
                    Bitmap bitmap = DensityUtil.createIconBitmap(activity, appInfo.iconPath, R.drawable.icon_front_cloud_22, appInfo.getUid(), Color.parseColor("#ffffff"));
                    appViewHolder.icon.setImageBitmap(bitmap);
                    appViewHolder.menuIcon.setVisibility(View.VISIBLE);
                } else {
                    // Old style: iconPath is loaded through ImageLoader, with the built-in icon as
                    // a placeholder while loading.
                    ImageLoader.with(activity).asBitmap().loadAny(appInfo.iconPath)
                            .placeholder(R.drawable.cloud_icon_wcmm)
                            .into(appViewHolder.icon);
                }

                if (appInfo.hasHat()) {
                    if (ContextUtil.isNewStyle(activity)) {
                        // New-style hat is 35 dp square. Its image is chosen in this order:
                        // last-used marker, gift for uid 0, overdue with time left, near overdue;
                        // otherwise the hat is hidden.
                        appViewHolder.hatIcon.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams hatParams = appViewHolder.hatIcon.getLayoutParams();
                        hatParams.width = DensityUtil.dpToPx(activity, 35.0F);
                        hatParams.height = DensityUtil.dpToPx(activity, 35.0F);
                        boolean lastUse = CloudDataUtil.isLastUse(activity, appInfo.getUid(), true);
                        if (lastUse) {
                            appViewHolder.hatIcon.setImageResource(R.drawable.ic_last_use);
                        } else if (appInfo.getUid() == 0) {
                            appViewHolder.hatIcon.setImageResource(R.drawable.ic_vip_gift_22);
                        } else {
                            // Remaining seconds are turned into milliseconds for isNearOverdue; a
                            // tile with no seconds left ends in the branch that hides the hat.
                            int leftSeconds = appInfo.getLeftSeconds();
                            if (leftSeconds > 0 && appInfo.isOverdue()) {
                                appViewHolder.hatIcon.setImageResource(R.drawable.ic_diagonal_vip_overdue);
                            } else if (leftSeconds > 0 && isNearOverdue(leftSeconds * 1000L)) {
                                appViewHolder.hatIcon.setImageResource(R.drawable.ic_diagonal_near_overdue);
                            } else {
                                appViewHolder.hatIcon.setVisibility(View.GONE);
                            }
                        }
                        // Number and title are hidden and the icon's top margin is reset to 0; the
                        // title is shown again only when hasHatTitle is true.
                        appViewHolder.hatNum.setVisibility(View.GONE);
                        appViewHolder.hatTitle.setVisibility(View.GONE);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) appViewHolder.icon.getLayoutParams();
                        layoutParams.topMargin = 0;
                        if (appInfo.hasHatTitle()) {
                            appViewHolder.hatTitle.setVisibility(View.VISIBLE);
                            appViewHolder.hatTitle.setText(appInfo.getHatTitle());
                        }
                    } else {
                        // Old style shows all three hat views. The number is uid + 1, so uid 0
                        // shows "1" and uid 4 shows "5".
                        appViewHolder.hatIcon.setVisibility(View.VISIBLE);
                        appViewHolder.hatNum.setVisibility(View.VISIBLE);
                        appViewHolder.hatTitle.setVisibility(View.VISIBLE);
                        appViewHolder.hatTitle.setText(appInfo.getHatTitle());
                        appViewHolder.hatNum.setText(String.valueOf(appInfo.getUid() + 1));
                    }
                } else {
                    appViewHolder.hatIcon.setVisibility(View.GONE);
                    appViewHolder.hatNum.setVisibility(View.GONE);
                    appViewHolder.hatTitle.setVisibility(View.GONE);
                }
            } else {
                appViewHolder.icon.setImageDrawable(null);
                appViewHolder.pointView.setVisibility(View.GONE);
                appViewHolder.hatIcon.setVisibility(View.GONE);
                appViewHolder.hatNum.setVisibility(View.GONE);
                appViewHolder.hatTitle.setVisibility(View.GONE);
            }
            // Renewal and order entries get blue names and all others dark grey. Both colors are
            // set explicitly because holders are recycled.
            if (TextUtils.equals("com.phone.renewal", appInfo.getPackageName())
                    || TextUtils.equals("com.phone.order", appInfo.getPackageName())) {
                appViewHolder.nameView.setTextColor(Color.parseColor("#3b84d8"));
            } else {
                appViewHolder.nameView.setTextColor(Color.parseColor("#333333"));
            }
            appViewHolder.nameView.setText(appInfo.appName);
        }

    }

    /**
     * Whether the given time lies at most three days from now.
     *
     * @param time time in milliseconds
     * @return true if it is within three days, false otherwise
     */
    public boolean isNearOverdue(long time) {
        // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which still fits in an int. A time already in
        // the past gives a negative difference and so returns true.
        if (time - System.currentTimeMillis() > 3 * 24 * 60 * 60 * 1000) {
            return false;
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's own type, so the viewType codes in onCreateViewHolder are the AppInfo
        // type values.
        return appList.get(position).getType();
    }


    private void onBannerClick(View view) {
        BiReport.builder().clickView(getTitlePrefix(), getTitlePrefix() + "-Banner");
        openFaq();
    }


    private void onItemClick(AppViewHolder holder, View v) {
        long currentTime = System.currentTimeMillis();
        // Taps less than 500 ms after the last accepted tap are dropped. For example, taps at 1000
        // ms and 1300 ms: the second is ignored. Only accepted taps move lastClickTime.
        if (currentTime - lastClickTime < 500) {
            LogUtil.d("AppRecycleViewAdapter", "onCreateViewHolder: click in 500ms");
            return;
        }
        lastClickTime = currentTime;
        // The position is checked because a holder being removed reports -1, and the list may have
        // been replaced since the tap.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition >= 0 && adapterPosition < appList.size()) {
            selectedApp = appList.get(adapterPosition);
            // The entry's new flag is cleared on every accepted tap, before the dispatch on
            // package name.
            selectedApp.setNew(false);
            LogUtil.i("AppRecycleViewAdapter", "onClick: adapterPosition = " + adapterPosition + ", " + selectedApp);
            // The folder entry opens FileFolderActivity with the entry's uid in the bundle.
            if (TextUtils.equals("com.phopne.folder", selectedApp.getPackageName())) {
                Bundle bundle = new Bundle();
                bundle.putInt("uid", selectedApp.getUid());
                FileFolderActivity.start(activity, bundle);
            } else if (TextUtils.equals("com.phone.order", selectedApp.getPackageName())) {
                // The order flow needs a network connection and shows a toast without one.
                // Otherwise it clears the stored order state for this uid, clears the pending
                // flag, redraws, reports, and then starts CloudLauncher.
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, "\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", Toast.LENGTH_SHORT).show();
                    return;
                }
                CloudDataUtil.clearOrderState(activity, selectedApp.getUid());
                selectedApp.setPending(false);
                notifyDataSetChanged();
                BiReport.builder().clickView(getTitlePrefix(), getTitlePrefix() + "-\u8ba2\u8d2d", null, String.valueOf(selectedApp.getUid()));
                CloudLauncher.start(activity, selectedApp);
            } else if (TextUtils.equals("com.phone.renewal", selectedApp.getPackageName())) {

                // Renewal has the same network check and launch as the order flow, but leaves the
                // order state untouched.
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, "\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", Toast.LENGTH_SHORT).show();
                    return;
                }
                BiReport.builder().clickView(getTitlePrefix(), getTitlePrefix() + "-\u7eed\u8d39", null, String.valueOf(selectedApp.getUid()));
                CloudLauncher.start(activity, selectedApp);
            } else if (TextUtils.equals("what.is.cloud.phone", selectedApp.getPackageName())) {
                BiReport.builder().clickView(getTitlePrefix(), getTitlePrefix() + "-" + selectedApp.appName);
                openFaq();
            } else {
                // Any other package is a cloud app. The mtcTag package is reported under a fixed
                // string resource rather than appName, which the user may have renamed through
                // saveAppName.
                String title = selectedApp.appName;
                String pkg = selectedApp.getPackageName();
                String normView = AppConstants.mtcTag;
                if (TextUtils.equals(normView, pkg)) {
                    title = activity.getString(R.string.cloud_app_name_wx_hr1);
                }
                BiReport.builder().clickView(getTitlePrefix(), getTitlePrefix() + "-" + title, null, String.valueOf(selectedApp.getUid()));
                // The launch flag is cleared. For the mtcTag package, any pending order state is
                // also cleared before launching.
                selectedApp.setLaunchFlag(false);
                if (TextUtils.equals(normView, selectedApp.getPackageName())) {
                    CloudDataUtil.clearOrderState(activity, selectedApp.getUid());
                    selectedApp.setPending(false);
                    notifyDataSetChanged();
                }
                launchApp(activity, selectedApp);
            }
        }
    }


    /**
     * The menu icon has no debounce, but it uses the same position check as a tap. The popup is
     * anchored to the tile's root view.
     */
    private void onItemLongClick(AppViewHolder holder, View v) {
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition < 0 || adapterPosition >= appList.size()) {
            return;
        }
        selectedApp = appList.get(adapterPosition);
        LogUtil.i("AppRecycleViewAdapter", "onLongClick: adapterPosition = " + adapterPosition + ", " + selectedApp);
        showCloudMenu(activity, selectedApp, holder.itemRoot);
    }

    /**
     * Replaces the whole list and redraws every row; a null list throws at size().
     */
    public void updateAppList(List<AppInfo> appInfoList) {
        LogUtil.i("AppRecycleViewAdapter", "updateAppInfoList: " + appInfoList.size());
        appList.clear();
        appList.addAll(appInfoList);
        notifyDataSetChanged();
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView bannerImage;
        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.iv_header_banner);
        }
    }

    /**
     * Looks up each child view by id once per holder, so binds can reuse the references.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemRoot;
        public LinearLayout itemLayout;
        public ImageView icon;
        public TextView nameView;
        public ImageView menuIcon;
        public ImageView hatIcon;
        public TextView hatTitle;
        public TextView hatNum;
        public View pointView;

        public AppViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.item_app_root);
            itemLayout = itemView.findViewById(R.id.item_app_layout);
            icon = itemView.findViewById(R.id.item_app_icon);
            nameView = itemView.findViewById(R.id.item_app_name);
            hatIcon = itemView.findViewById(R.id.iv_hat);
            hatNum = itemView.findViewById(R.id.tv_hat_num);
            hatTitle = itemView.findViewById(R.id.tv_hat_title);
            pointView = itemView.findViewById(R.id.item_app_point);
            menuIcon = itemView.findViewById(R.id.iv_menu);
        }
    }

    /**
     * Serves both the divider and the tips footer; binding never touches these rows.
     */
    public class TipsViewHolder extends RecyclerView.ViewHolder {
        public TipsViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Reports a launch event with package, uid, VIP type, a status that depends on isPreLaunch,
     * and fixed position and type values, then calls VipUtil.purchase with the entry.
     */
    public void launchApp(Activity activity, AppInfo appInfo) {
        LogUtil.i("AppRecycleViewAdapter", "launchAppInfo: ");
        BiReport.builder()
                .putKey("da_pkg", appInfo.getPackageName())
                .putKey("da_uid", appInfo.getUid())
                .putKey("da_cloud_vip_type", VipUtil.getVipType(appInfo))
                .putKey("da_launch_status", appInfo.isPreLaunch() ? "\u9884\u542f\u52a8" : "\u70b9\u51fb\u542f\u52a8")
                .putKey("da_launch_position", "\u4e3b\u754c\u9762ICON")
                .putKey("da_app_type", "\u4e91\u5206\u8eab")
                .apply("da_launch_app");
        new VipUtil(activity).purchase(appInfo);
    }

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException. The menu is
     * placed inside a full-screen MaskLayout shown in a PopupWindow over the decor view.
     */
    public final void showCloudMenu(Context context, AppInfo appInfo, View anchorView) {
        ViewGroup decorView = (ViewGroup) ((Activity) (context)).getWindow().getDecorView();
        MaskLayout maskLayout = new MaskLayout(context);
        MaskLayout.MaskBuilder maskBuilder = new MaskLayout.MaskBuilder(context)
                .anchorTo(anchorView, 0, Gravity.CENTER_VERTICAL | Gravity.RIGHT, true);
        maskLayout.setBuilder(maskBuilder);
        final PopupWindow menuWindow = new PopupWindow(context);
        RectF rectF = maskBuilder.getAnchorRect();
        LayoutInflater inflater = LayoutInflater.from(context);
        View menuView = inflater.inflate(R.layout.layout_menu, null);
        View itemOrder = menuView.findViewById(R.id.item_pay_or_renew);
        // For uid 0, the order entry and its divider are hidden.
        int visible = appInfo.getUid() == 0 ? View.GONE : View.VISIBLE;
        itemOrder.setVisibility(visible);
        View itemLine = menuView.findViewById(R.id.item_line1);
        itemLine.setVisibility(visible);
        View itemRename = menuView.findViewById(R.id.item_rename);
        // This second call hides the divider and rename entry whatever the uid was, overriding the
        // visibility just set.
        itemLine.setVisibility(View.GONE);
        itemRename.setVisibility(View.GONE);
        itemOrder.setOnClickListener(view -> onOrderClick(menuWindow, context, appInfo, view));
        itemRename.setOnClickListener(view -> onRenameClick(context, appInfo, menuWindow, view));
        menuView.findViewById(R.id.item_delete).setOnClickListener(v -> onDeleteClick(menuWindow, context, appInfo, v));
        menuView.findViewById(R.id.item_function).setOnClickListener(v -> onFunctionClick(appInfo, menuWindow, v));
        menuView.findViewById(R.id.item_cloud_setting).setOnClickListener(v -> openCloudSettings(appInfo, context, menuWindow, v));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );

        // Measuring with unspecified specs gives the menu's natural size before it is attached,
        // and the placement below depends on that size.
        menuView.measure(0, 0);
        LogUtil.i("AppRecycleViewAdapter", "showCloudMenu: " + menuView.getMeasuredWidth() + ", " + menuView.getMeasuredHeight() + ", " + menuView.getHeight());
        int padRightPx = DensityUtil.dpToPx(context, 10.0F);
        // The menu sits to the right of the anchor unless it would pass the screen edge, in which
        // case it sits to the left. Example: anchor 700 to 900, menu 300 wide, padding 30 px,
        // screen 1080 wide: 1200 > 1080, so leftMargin = 700 − 300 − 30 = 370.
        if (rectF.right + menuView.getMeasuredWidth() > DensityUtil.getScreenWidth(context)) {
            layoutParams.leftMargin = (int) (rectF.left - menuView.getMeasuredWidth() - padRightPx);
        } else {
            layoutParams.leftMargin = (int) rectF.right + padRightPx;
        }

        // If the space below the anchor is shorter than the menu, the menu's bottom is aligned
        // with the anchor's bottom. Example: screen 2000, anchor bottom 1900, menu 400 tall: 100 <
        // 400, so topMargin = 1500. Otherwise its top is aligned with the anchor's top.
        if (DensityUtil.getScreenHeight(context) - rectF.bottom < menuView.getMeasuredHeight()) {
            layoutParams.topMargin = (int) rectF.bottom - menuView.getMeasuredHeight();
        } else {
            layoutParams.topMargin = (int) rectF.top;
        }
        maskLayout.addView(menuView, layoutParams);
        maskLayout.invalidate();
        // Taps on the mask outside the menu close the popup; taps on menu items go to their own
        // listeners.
        maskLayout.setOnClickListener(view -> dismissWindow(menuWindow, view));
        maskLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // A focusable full-screen popup with no background, so the mask takes all touches until it
        // is dismissed.
        menuWindow.setContentView(maskLayout);
        menuWindow.setFocusable(true);
        menuWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        menuWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        menuWindow.setBackgroundDrawable(null);
        menuWindow.showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * The menu closes first, then the network is checked. Entries that still have time left and
     * are not overdue are refused with a toast; only the others reach the confirm dialog.
     */
    private void onDeleteClick(PopupWindow popupWindow, Context context, AppInfo appInfo, View v) {
        popupWindow.dismiss();
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, "\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", Toast.LENGTH_SHORT).show();
            return;
        }
        BiReport.builder().clickView(getTitlePrefix(), getTitlePrefix() + "-\u5220\u9664\u5e94\u7528", null, String.valueOf(appInfo.getUid()));
        if (appInfo.getLeftSeconds() > 0 && !appInfo.isOverdue()) {
            ToastHelper.showToast(context, "\u6709\u6548\u671f\u5185\u4e0d\u53ef\u5220\u9664");
            return;
        }
        showDeleteDialog(context, appInfo);
    }

    /**
     * Reports the click, opens the FAQ page, then closes the menu.
     */
    private void onFunctionClick(AppInfo appInfo, PopupWindow menuWindow, View v) {
        BiReport.builder().clickView(getTitlePrefix(), getTitlePrefix() + "POP\u6846-\u529f\u80fd\u4ecb\u7ecd", null, String.valueOf(appInfo.getUid()));
        openFaq();
        menuWindow.dismiss();
    }

    private void onRenameClick(Context context, AppInfo appInfo, PopupWindow menuWindow, View view) {
        showRenameDialog(context, appInfo);
        menuWindow.dismiss();
    }

    /**
     * The context is cast to Activity for CloudLauncher.start, so the menu must have been opened
     * from an activity.
     */
    private void onOrderClick(PopupWindow menuWindow, Context context, AppInfo appInfo, View view) {
        menuWindow.dismiss();
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, "\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", Toast.LENGTH_SHORT).show();
            return;
        }
        BiReport.builder().clickView(getTitlePrefix(), getTitlePrefix() + "-\u8ba2\u8d2d", null, String.valueOf(appInfo.getUid()));
        CloudLauncher.start((Activity) context, appInfo);
        menuWindow.dismiss();
    }

    /**
     * An entry with no seconds left that is overdue is removed locally, and the refresh broadcast
     * goes out at once. Any other entry has its cloud space reset in the background through
     * ThreadUtil.runAsync.
     */
    public static void onConfirmRemove(Dialog dialog, AppInfo appInfo, Context context, View v) {
        dialog.dismiss();
        if (appInfo.getLeftSeconds() == 0 && appInfo.isOverdue()) {
            CloudDataUtil.instance.remove(context, appInfo.getUid());
            context.sendBroadcast(new Intent(context.getPackageName() + ".action.cloud.refresh.data"));
        } else {
            ThreadUtil.runAsync(() -> sendRefreshBroadcast(appInfo, context));
        }
    }

    /**
     * Runs off the main thread and broadcasts the refresh only when resetCloudSpace returns 1; any
     * other result is ignored.
     */
    public static void sendRefreshBroadcast(AppInfo appInfo, Context context) {
        int result = EngineInfoRepository.getInstance().resetCloudSpace(appInfo.getUid());
        if (result == 1) {
            context.sendBroadcast(new Intent(context.getPackageName() + ".action.cloud.refresh.data"));
        }
    }

    public static void dismissWindow(PopupWindow popupWindow, View v) {
        popupWindow.dismiss();
    }


    /**
     * The dialog shows the same icon bitmap as a new-style tile. Cancel, the close icon and the
     * back key (cancelable) all just dismiss it; only the confirm button leads to removal.
     */
    public final void showDeleteDialog(Context context, AppInfo appInfo) {
        Dialog deleteDialog = DialogUtil.createDialog(context, R.layout.dialog_custom_cloud);
        ImageView ivIcon = deleteDialog.findViewById(R.id.iv_remove_icon);
        TextView tvSure = deleteDialog.findViewById(R.id.tv_sure);
        TextView tvCancel = deleteDialog.findViewById(R.id.tv_cancel);
        Bitmap icon = DensityUtil.createIconBitmap(context, appInfo.iconPath,
                R.drawable.icon_front_cloud_22, appInfo.getUid(), Color.parseColor("#ffffff"));
        ivIcon.setImageBitmap(icon);
        tvSure.setOnClickListener(v -> onConfirmRemove(deleteDialog, appInfo, context, v));
        tvCancel.setOnClickListener(v -> dismissDialog(deleteDialog, v));
        View dialogClose = deleteDialog.findViewById(R.id.iv_close);
        dialogClose.setOnClickListener(v -> closeDialog(deleteDialog, v));
        deleteDialog.setCancelable(true);
        deleteDialog.show();
    }

    public static void dismissDialog(Dialog deleteDialog, View v) {
        deleteDialog.dismiss();
    }

    public static void closeDialog(Dialog deleteDialog, View v) {
        deleteDialog.dismiss();
    }

    /**
     * Reports the click, then starts a settings activity by class name inside this app's own
     * package. startActivity throws ActivityNotFoundException if that class is not declared, and
     * in that case the menu is not dismissed.
     */
    private void openCloudSettings(AppInfo appInfo, Context context, PopupWindow menuWindow, View v) {
        BiReport.builder().clickView(getTitlePrefix(), getTitlePrefix() + "POP\u6846-\u4e91\u5206\u8eab\u8bbe\u7f6e", null, String.valueOf(appInfo.getUid()));
        Intent intent = new Intent();
        String pkg = context.getPackageName();
        intent.setClassName(pkg, "com.android.app.mirror.ui.InstallTypeSettingActivity");
        context.startActivity(intent);
        menuWindow.dismiss();
    }

    /**
     * The input hint shows the default name string. Save stores the typed name; reset restores the
     * default and deletes the stored one.
     */
    public void showRenameDialog(Context context, AppInfo appInfo) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_app_rename, null);
        AlertDialog alertDialog = new AlertDialog.Builder(context).setView(content).create();
        View closeIcon = content.findViewById(R.id.iv_close_dialog);
        closeIcon.setOnClickListener(view -> closeAlertDialog(alertDialog, view));
        EditText etRename = content.findViewById(R.id.et_custom_name);
        etRename.setHint(context.getString(R.string.cloud_app_name_wx_hr1));
        TextView tvName = content.findViewById(R.id.tv_show_skname);
        tvName.setText(appInfo.appName);
        ImageView ivIcon = content.findViewById(R.id.iv_show_skicon);
        Bitmap icon = DensityUtil.createIconBitmap(context, appInfo.iconPath,
                R.drawable.icon_front_cloud_22, appInfo.getUid(), Color.parseColor("#ffffff"));
        ivIcon.setImageBitmap(icon);
        TextView tvSave = content.findViewById(R.id.tv_sure);
        tvSave.setOnClickListener(view -> saveAppName(etRename, context, appInfo, alertDialog, view));
        TextView tvReset = content.findViewById(R.id.tv_cancel);
        tvReset.setOnClickListener(view -> resetAppName(appInfo, context, alertDialog, view));
        alertDialog.show();
    }

    public static void closeAlertDialog(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
    }

    private void saveAppName(EditText etRename, Context context, AppInfo appInfo, AlertDialog alertDialog, View view) {
        String rename = etRename.getText().toString();
        // Empty input shows a toast and leaves the dialog open.
        if (TextUtils.isEmpty(rename)) {
            Toast.makeText(context, "\u8bf7\u8f93\u5165\u81ea\u5b9a\u4e49\u540d\u79f0", Toast.LENGTH_SHORT).show();
            return;
        }
        // The new name goes into the shared AppInfo and into the "cloud_phone" preferences under a
        // key built from the uid; for example, uid 3 gives "app_rename_3".
        appInfo.appName = rename;
        SpM.putString(context, "cloud_phone", "app_rename_" + appInfo.getUid(), rename);
        notifyDataSetChanged();
        alertDialog.dismiss();
    }

    private void resetAppName(AppInfo appInfo, Context context, AlertDialog alertDialog, View view) {
        // Restores the default name and deletes the stored key for this uid, then redraws and
        // closes.
        appInfo.appName = context.getString(R.string.cloud_app_name_wx_hr1);
        SpM.remove(context, "cloud_phone", "app_rename_" + appInfo.getUid());
        notifyDataSetChanged();
        alertDialog.dismiss();
    }


    /**
     * Builds a JSON object with a click_url and hands it to the CloudLauncher helper to open a web
     * page. A JSONException from put is only printed, and then no page opens.
     */
    public final void openFaq() {
        JSONObject data = new JSONObject();
        try {
            data.put("click_url", "https://www.vendor.example/vip/faq?active=cloud");
            CloudLauncher.getHelper().openWebPage(activity, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Page name used as the prefix of click reports
    public final String getTitlePrefix() {
        return "\u4e91\u53cc\u5f00";
    }

}

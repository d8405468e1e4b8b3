/*
 * Shows the apps from InstalledAppStore in an expandable list, split into a group with
 * notifications enabled and a group with them disabled, and lets the user flip each app's notice
 * flag. initData loads the cached list, splitByNoticeState groups it, and NoticeAdapter draws each
 * group with a switch image per app. A child tap writes the flag through PMW, at once when
 * enabling and only after showCloseNoticeDialog confirms when disabling. On success the matching
 * cached entry is updated and saved, and initData runs again to regroup. initData relies on the
 * views bound in initViews.
 */
package com.torsarix.nui.yhsuper.ui.activity;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.app.resource.R;
import com.selrinor.diagnostics.BaseGameUtil;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.privacy.gesturelock.DialogFactory;
import com.selrinor.da.nui.common.gesturelock.InstalledAppStore;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.packagebridge.PMW;
import com.example.bytedancebi.BiReport;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;
import imageloader.ImageLoader;
import constants.PackageConstants;

import java.util.ArrayList;
import java.util.List;

public class NoticeSettingActivity extends BaseActivity2 implements View.OnClickListener {

    public ImageView backButton;
    public TextView titleView;
    public ExpandableListView expandableList;
    public LinearLayout emptyView;
    /**
     * Created on the first non-empty load and reused afterwards; later loads only replace its
     * groups.
     */
    public NoticeAdapter adapter;

    @Override
    public void initViews() {
        // Logs a creation event for this page, tagged with the name returned by getValue.
        BiReport.builder().putKey("da_activity", getValue()).putKey("da_ui_event_name", "onCreate").apply("da_ui_activity_event");
        titleView = findViewById(R.id.tv_toolbar);
        backButton = findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView.setText("通知管理");
        expandableList = findViewById(R.id.elv_view);
        emptyView = findViewById(R.id.ll_no_app);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(context).inflate(R.layout.activity_notice_setting, null);
    }

    @Override
    public void initData() {

        ArrayList<SkNativeInfoBean2> installedListApp = InstalledAppStore.getAppList();

        // A null or empty cache hides the list and shows the empty view; no listeners are set in
        // that case.
        if (installedListApp != null && installedListApp.size() > 0) {
            expandableList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            List<List<SkNativeInfoBean2>> fatherList = splitByNoticeState(installedListApp);
            if(adapter == null){
                adapter = new NoticeAdapter();
                expandableList.setAdapter(adapter);
            }

            adapter.setGroups(fatherList);

            // Every group is expanded, and because group clicks are consumed below, none can be
            // collapsed.
            for (int i = 0; i < fatherList.size(); i++) {
                expandableList.expandGroup(i);
            }

            // Consume group clicks so the groups stay expanded
            expandableList.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
            // The listener is replaced on every load, so it always reads from the same fatherList
            // the adapter was just given and positions line up.
            expandableList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
                SkNativeInfoBean2 skNativeInfoBean2 = fatherList.get(groupPosition).get(childPosition);
                boolean isOpen = skNativeInfoBean2.isOpenNotice();
                // Disabling needs a confirmation dialog; enabling writes the new flag straight
                // away.
                if (isOpen) {
                    showCloseNoticeDialog(installedListApp, skNativeInfoBean2, !isOpen);
                } else {
                    boolean isChanged = PMW.getInstance().setAppFlag(
                            skNativeInfoBean2.getUid(),
                            skNativeInfoBean2.getAppPackageName(),
                            PMW.FLAG_NOTICE,
                            !isOpen);
                    if (isChanged) {
                        // The entry is matched on both uid and package name, so an entry with the
                        // same package under another uid keeps its state.
                        for (int i = 0; i < installedListApp.size(); i++) {
                            if((installedListApp.get(i).getUid() == skNativeInfoBean2.getUid()) && installedListApp.get(i).getAppPackageName().equals(skNativeInfoBean2.getAppPackageName())) {
                                installedListApp.get(i).setOpenNotice(!isOpen);
                                InstalledAppStore.saveAppList(installedListApp, false);
                                break;
                            }
                        }
                        // Rebuilding moves the toggled app into the other group and redraws the
                        // counts.
                        initData();
                    } else {
                        showMessage("更新失败");
                    }
                }
                // Returning true marks the tap as handled.
                return true;
            });
        } else {
            expandableList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @NonNull
    @Override
    public String getValue() {
        // Used as the page name in the creation event logged by initViews.
        return "通知管理页面";
    }

    /**
     * Serves a two-level list whose outer items are state groups and whose inner items are app
     * entries.
     */
    public class NoticeAdapter extends BaseExpandableListAdapter {

        public List<List<SkNativeInfoBean2>> groups;

        public void setGroups(List<List<SkNativeInfoBean2>> groups) {
            this.groups = groups;
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            // groups stays null until setGroups is first called, so the list shows nothing before
            // the first load.
            if(groups == null) return 0;
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if(groups.get(groupPosition) == null) return 0;
            return groups.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions and hasStableIds is false, because each reload can move apps
            // between groups.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A new group row is inflated on each call; convertView is not reused here.
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_notice_group_text, null);
            TextView groupTitle = inflate.findViewById(R.id.tv_group_title);
            TextView groupItemCount = inflate.findViewById(R.id.tv_child_count);
            List<SkNativeInfoBean2> skNativeInfoBean2List = groups.get(groupPosition);
            if (skNativeInfoBean2List != null && skNativeInfoBean2List.size() > 0) {
                // The label comes from the first child because splitByNoticeState puts only apps
                // with the same state into a group. With 3 enabled and 2 disabled apps, the rows
                // read enabled (3) and disabled (2).
                if (skNativeInfoBean2List.get(0).isOpenNotice()) {
                    groupTitle.setText("已开启");
                } else {
                    groupTitle.setText("已禁止");
                }
                groupItemCount.setText("(" + skNativeInfoBean2List.size() + ")");
            }

            return inflate;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ItemViewHolder itemViewHolder;
            // Child rows are recycled, and the holder kept in the tag saves repeated view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_notice_child_layout, null);
                itemViewHolder = new ItemViewHolder();
                itemViewHolder.iconView = convertView.findViewById(R.id.iv_app_icon);
                itemViewHolder.nameView = convertView.findViewById(com.kwad.sdk.R.id.tv_app_name);
                itemViewHolder.switchView = convertView.findViewById(R.id.iv_switch);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            SkNativeInfoBean2 skNativeInfoBean2 = groups.get(groupPosition).get(childPosition);

            // The icon source depends on this check: a stored icon path, or the icon of the
            // installed package read from PackageManager.
            boolean isPackage = GameUtil.getInstance().shouldUseIconPath(context);
            String iconPath = skNativeInfoBean2.getIconPath();
            LogUtil.debug("NoticeSettingActivity", "getChildView: " + iconPath + ", " + isPackage);
            if (isPackage) {
                ImageLoader.with(context)
                        .loadUrl(iconPath)
                        .into(itemViewHolder.iconView);
            } else {
                PackageManager packageManager = context.getPackageManager();
                // The old image is cleared first, so a recycled row does not keep another app's
                // icon when the lookup below fails.
                itemViewHolder.iconView.setImageDrawable(null);
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(skNativeInfoBean2.getAppPackageName(), 0);
                    if (packageInfo != null) {
                        Drawable drawable = GameUtil.loadAppIcon(packageInfo.applicationInfo, packageManager);
                        ImageLoader.with(context)
                                .loadAny(BaseGameUtil.drawableToBitmap(drawable))
                                .into(itemViewHolder.iconView);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            itemViewHolder.nameView.setText(skNativeInfoBean2.getAppName());

            // The switch image reflects the cached flag, which changes only after a successful PMW
            // write.
            if (skNativeInfoBean2.isOpenNotice()) {
                itemViewHolder.switchView.setImageResource(R.drawable.button_me_open);
            } else {
                itemViewHolder.switchView.setImageResource(R.drawable.button_me_close);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    public static class ItemViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public ImageView switchView;
    }

    /**
     * Splits the cache into two lists, keeping the original order inside each. Null entries,
     * entries with install type 1 and the excluded package are left out. For example, with apps A
     * (on), B (type 1), C (off) and D (on), the result is [[A, D], [C]].
     */
    public final List<List<SkNativeInfoBean2>> splitByNoticeState(ArrayList<SkNativeInfoBean2> allList) {
        List<SkNativeInfoBean2> isOpenList = new ArrayList<>();
        List<SkNativeInfoBean2> isCloseList = new ArrayList<>();
        List<List<SkNativeInfoBean2>> fatherList = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            SkNativeInfoBean2 skNativeInfoBean2 = allList.get(i);
            if (skNativeInfoBean2 == null || skNativeInfoBean2.getAppInstallType() == 1 || TextUtils.equals(skNativeInfoBean2.getAppPackageName(), PackageConstants.EXCLUDED_PACKAGE)) {
                continue;
            }
            boolean isOpen = skNativeInfoBean2.isOpenNotice();
            if (isOpen) {
                isOpenList.add(allList.get(i));
            } else {
                isCloseList.add(allList.get(i));
            }
        }
        // Empty groups are left out, so when no app is enabled, group 0 is the disabled group and
        // its label still comes from its first child.
        if (isOpenList.size() > 0) {
            fatherList.add(isOpenList);
        }
        if (isCloseList.size() > 0) {
            fatherList.add(isCloseList);
        }
        return fatherList;
    }

    /**
     * isOpen is the state to write, not the current one; the child click passes false. The list is
     * the full cache, so saving keeps the entries that splitByNoticeState hides.
     */
    public final void showCloseNoticeDialog(ArrayList<SkNativeInfoBean2> allList, SkNativeInfoBean2 skNativeInfoBean2, boolean isOpen) {
        AlertDialog dialog = DialogFactory.createDialog(context, R.layout.dialog_basic_view);

        // The content views are looked up only after show(), once the dialog has built them.
        dialog.show();
        // Tapping outside does not close the dialog; the user has to choose cancel or confirm.
        dialog.setCanceledOnTouchOutside(false);
        TextView tvDialogContent = dialog.findViewById(R.id.tv_basic_dialog_desc);
        tvDialogContent.setText("关闭后，您将不再收到\n该双开应用的消息通知");
        // Cancel leaves the flag and the cache unchanged.
        dialog.findViewById(R.id.tv_basic_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_basic_dialog_ok).setOnClickListener(v -> {
            // The cache is updated and saved only when PMW reports the change, so a failed write
            // leaves the list showing the old state.
            boolean isChanged = PMW.getInstance().setAppFlag(skNativeInfoBean2.getUid(), skNativeInfoBean2.getAppPackageName(), PMW.FLAG_NOTICE, isOpen);
            if (isChanged) {
                for (int i = 0; i < allList.size(); i++) {
                    if((allList.get(i).getUid() == skNativeInfoBean2.getUid()) && allList.get(i).getAppPackageName().equals(skNativeInfoBean2.getAppPackageName())) {
                        allList.get(i).setOpenNotice(isOpen);
                        InstalledAppStore.saveAppList(allList, false);
                        break;
                    }
                }
                initData();
            } else {
                showMessage("更新失败");
            }
            // The dialog closes after both success and failure; a failure also shows an error
            // message.
            dialog.dismiss();
        });
    }
}

/*
 * Shows the per-app notification switches as an expandable list split into an enabled group and a
 * disabled group, and lets the user toggle them. initListeners reads the saved list from
 * AppInfoUtils, groupNotices splits it by isOpenNotice, and NoticeExpandableAdapter renders the
 * groups with every group kept expanded. A child tap either enables notices at once or, for an
 * enabled entry, asks for confirmation in showDisableDialog first. Both paths call
 * GameSdk.updatePackageCapFlag, write the flag back into the same list, save it, and call
 * initListeners again to rebuild the groups. The empty layout replaces the list when nothing is
 * saved.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrinor.da.nui.R;
import com.bumptech.glide.Glide;
import com.galtenor.kxqp.GameSdk;
import com.galtenor.kxqp.yhsuper.bean.SkNativeInfoBean2;
import com.galtenor.kxqp.yhsuper.util.AppInfoUtils;
import com.galtenor.kxqp.yhsuper.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeSettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "NoticeSettingActivity";

    private TextView titleView;
    private ImageView backButton;

    private ExpandableListView listView;
    /**
     * Created on the first non-empty load and reused afterwards; later loads only swap its groups.
     */
    private NoticeExpandableAdapter adapter;

    /**
     * Placeholder shown instead of listView when the saved notice list is null or empty.
     */
    private LinearLayout emptyView;

    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.activity_notice_setting,null);
    }

    /**
     * Looks up the views that initListeners dereferences, so listView and emptyView must be set
     * here before that method touches them.
     */
    @Override
    protected void initViews() {
        titleView = findViewById(R.id.tv_toolbar);
        backButton = findViewById(R.id.iv_back);

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView.setText("通知管理");

        listView = findViewById(R.id.elv_view);

        emptyView = findViewById(R.id.ll_no_app);

    }

    /**
     * Rebuilds the screen from the saved notice list. It also runs again after each successful
     * toggle, which regroups the list and installs fresh click listeners bound to the new groups
     * and list.
     */
    @Override
    protected void initListeners() {

        ArrayList<SkNativeInfoBean2> noticeList = AppInfoUtils.getNoticeList();
        if (noticeList != null && noticeList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // For three saved apps, two enabled and one disabled, this yields [[enabled, enabled],
            // [disabled]]; with all of them disabled it yields one group at index 0 holding them
            // all.
            List<List<SkNativeInfoBean2>> groups = groupNotices(noticeList);
            if (adapter == null) {
                adapter = new NoticeExpandableAdapter();
                listView.setAdapter(adapter);
            }
            adapter.setGroups(groups);
            // Every group is expanded, and the group click handler below stops them from
            // collapsing, so the children stay visible.
            for (int index = 0; index < groups.size(); index ++) {
                listView.expandGroup(index);
            }
            //点击事件禁用
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Returning true consumes the tap, so the default expand or collapse does not
                    // happen.
                    return true;
                }
            });
            listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // groups is the list captured from this call, the same one handed to the
                    // adapter, so the positions match the rows on screen.
                    SkNativeInfoBean2 bean = groups.get(groupPosition).get(childPosition);
                    boolean isOpenNotice = bean.isOpenNotice();
                    // Turning a switch off goes through a confirmation dialog; turning it on is
                    // applied immediately.
                    if (isOpenNotice) {
                        showDisableDialog(noticeList, bean, !isOpenNotice);
                    } else {
                        boolean updatePackageCapFlagSuccess = GameSdk.getInstance().updatePackageCapFlag(bean.getUid(), bean.getAppPackageName(), !isOpenNotice);
                        if (updatePackageCapFlagSuccess) {
                            // Entries are matched by both uid and package name, since the same
                            // package can appear under several uids; only the first match is
                            // changed before saving.
                            for (int index = 0; index < noticeList.size(); index++) {
                                if (noticeList.get(index).getUid() == bean.getUid() &&
                                        noticeList.get(index).getAppPackageName().equals(bean.getAppPackageName())) {
                                    noticeList.get(index).setOpenNotice(!isOpenNotice);
                                    AppInfoUtils.saveNoticeList(noticeList, false);
                                    break;
                                }
                            }

                        // Reloading regroups the entry, so it moves from the disabled group to the
                        // enabled one.
                        initListeners();
                        } else {
                            showToast("更新失败");
                        }
                    }
                    return true;
                }
            });
        }else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disabling is only applied when OK is pressed, using the enable value from the caller (false
     * from the child click). On success the flag is written into noticeList by uid and package,
     * the list is saved and the screen reloaded; on failure a toast is shown. The dialog is
     * dismissed in both cases.
     */
    private void showDisableDialog(ArrayList<SkNativeInfoBean2> noticeList, SkNativeInfoBean2 bean, boolean enable) {
        final AlertDialog disableDialog = DialogUtils.createDialog(context, R.layout.dialog_basic_view);
        disableDialog.show();
        // Only the two buttons close the dialog; a tap outside does not.
        disableDialog.setCanceledOnTouchOutside(false);
        TextView tvDesc = disableDialog.findViewById(R.id.tv_basic_dialog_desc);

        tvDesc.setText("关闭后，您将不再收到\n该双开应用的消息通知");
        disableDialog.findViewById(R.id.tv_basic_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableDialog.dismiss();
            }
        });
        disableDialog.findViewById(R.id.tv_basic_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean updateSuccess = GameSdk.getInstance().updatePackageCapFlag(bean.getUid(), bean.getAppPackageName(), enable);
                if (updateSuccess) {

                    for (int i = 0; i < noticeList.size(); i++) {
                        if (noticeList.get(i).getUid() == bean.getUid() &&
                                noticeList.get(i).getAppPackageName().equals(bean.getAppPackageName())) {
                            noticeList.get(i).setOpenNotice(enable);
                            AppInfoUtils.saveNoticeList(noticeList, false);
                            break;
                        }
                    }

                    initListeners();

                } else {
                    showToast("更新失败");
                }
                disableDialog.dismiss();
            }
        });


    }

    //分组通知
    private List<List<SkNativeInfoBean2>> groupNotices(ArrayList<SkNativeInfoBean2> all) {
        // Splits all into enabled and disabled entries, keeping their input order. Empty halves
        // are dropped, so the result has zero to two groups, and each group holds entries of one
        // state only, which getGroupView relies on.
        List<SkNativeInfoBean2> opennotice = new ArrayList<>();
        List<SkNativeInfoBean2> closenotice = new ArrayList<>();

        List<List<SkNativeInfoBean2>> noticeList = new ArrayList<>();

        for( int i =0;i<all.size();i++){
            if(all.get(i).isOpenNotice()){
                opennotice.add(all.get(i));
            }else{
                closenotice.add(all.get(i));
            }
        }
        // When both groups exist, the enabled one is at index 0 and the disabled one at index 1.
        if(opennotice.size()>0){
            noticeList.add(opennotice);
        }
        if(closenotice.size()>0){
            noticeList.add(closenotice);
        }
        return noticeList;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_back) {
            finish();
        }

    }

    /**
     * Caches a child row's views in the row's tag so recycled rows skip findViewById.
     */
    public static class NoticeViewHolder {
        public ImageView iconView;
        public TextView titleText;
        public ImageView switchView;
    }


    /**
     * Two-level adapter over the grouped lists; groups stays null until setGroups, and
     * getGroupCount reports 0 in that state.
     */
    class NoticeExpandableAdapter extends BaseExpandableListAdapter{
        private List<List<SkNativeInfoBean2>> groups;

        public void setGroups(List<List<SkNativeInfoBean2>> groups) {
            this.groups = groups;
            // Tells the list to rebuild its rows from the new groups.
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition) == null ? 0 : groups.get(groupPosition).size();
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
            // Ids are plain positions and hasStableIds is false, because the groups are rebuilt
            // and reordered on each reload.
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
            // A new group row is inflated on every call; convertView is not reused here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notice_group_text, null);
            TextView titleView = convertView.findViewById(R.id.tv_group_title);
            TextView childCount = convertView.findViewById(R.id.tv_child_count);
            List<SkNativeInfoBean2> group = groups.get(groupPosition);
            if (group != null && group.size() > 0) {
                // The title follows the first entry's state, which holds for the whole group
                // because groupNotices never mixes states. The count shows the group size, for
                // example "(2)".
                if (group.get(0).isOpenNotice()) {
                    titleView.setText("已开启");
                } else {
                    titleView.setText("已禁止");
                }
                childCount.setText("(" + group.size() + ")");
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            NoticeViewHolder holder;
            // Recycled rows carry their holder in the tag; new rows are inflated and tagged once.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_notice_child_layout, null);
                holder = new NoticeViewHolder();
                holder.iconView = convertView.findViewById(R.id.iv_app_icon);
                holder.titleText = convertView.findViewById(R.id.tv_app_name);
                holder.switchView = convertView.findViewById(R.id.iv_switch);
                convertView.setTag(holder);
            } else {
                holder = (NoticeViewHolder) convertView.getTag();
            }

            SkNativeInfoBean2 bean = groups.get(groupPosition).get(childPosition);
            // Glide loads the icon from the stored path asynchronously into the possibly recycled
            // ImageView.
            Glide.with(context).load(bean.getIconPath()).into(holder.iconView);
            holder.titleText.setText(bean.getAppName());
            // The switch image only reflects the bean's flag; the toggle itself happens in the
            // activity's child click listener.
            if (bean.isOpenNotice()) {
                holder.switchView.setImageResource(R.drawable.button_me_open);
            } else {
                holder.switchView.setImageResource(R.drawable.button_me_close);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable, since the list only delivers taps to the child click
            // listener for enabled rows.
            return true;
        }
    }
}

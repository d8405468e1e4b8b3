/*
 * Backs a draggable grid of private-space apps, with an extra "add" cell in the last slot.
 * setAppList fills two parallel lists, appList and orderedList, with the same items. moveItem
 * swaps both lists in lock-step, and removeItem deletes the same index from both, so equal indices
 * always name the same app. Cells are drawn from orderedList, getItem reads appList, and
 * hiddenPosition blanks the cell being dragged. Clicks are passed on to the optional listeners,
 * and removal also updates a per-uid preference set and passes the app to the uninstall helper.
 */
package com.selrinor.da.nui.gesturelock;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.resource.R;
import com.selrinor.da.nui.privacy.AppUninstallHelper;
import com.selrinor.da.nui.util.LogUtil;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrivSpaceAdapter extends BaseAdapter implements DragGridAdapter {
    public Context context;
    /**
     * Indexed by getItem and removeItem; holds the same order as orderedList.
     */
    public List<GaltenorAppInfo> appList = new ArrayList<>();
    /**
     * Drawn by createItemView and passed to the item-click listener.
     */
    public List<GaltenorAppInfo> orderedList = new ArrayList<>();
    /**
     * AdapterView.INVALID_POSITION is -1, which matches no cell, so nothing is hidden by default.
     */
    public int hiddenPosition = AdapterView.INVALID_POSITION;
    public OnAddClickListener addClickListener;
    public OnItemClickListener itemClickListener;
    public RefreshListener refreshListener;
    public LayoutInflater inflater;

    public PrivSpaceAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    private void onAddClick(View view) {
        if (addClickListener != null) {
            addClickListener.onAddClicked();
        }
    }

    private void onItemClick(int position, View view) {
        if (itemClickListener != null) {
            // The position here is the grid cell index, which equals the orderedList index because
            // the add cell comes last.
            itemClickListener.onItemClicked(orderedList.get(position));
        }
    }


    public final View createAddView(int position) {
        View view = inflater.inflate(R.layout.grid_add_item, null);
        view.setOnClickListener(v -> onAddClick(v));
        return view;
    }

    @Override
    public GaltenorAppInfo getItem(int position) {
        LogUtil.debug("PrivSpacAdapter", "getItem = " + position);
        // The add cell's position, appList.size(), yields null. For example, with 3 apps
        // getCount() is 4 and getItem(3) returns null.
        return position >= 0 && position < appList.size() ? appList.get(position) : null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final View createItemView(int position, View view) {
        ViewHolder viewHolder = null;
        // A recycled view without a ViewHolder tag, such as the add cell's view, cannot be reused,
        // so a fresh item view is inflated.
        if (view == null || view.getTag() == null || !(view.getTag() instanceof ViewHolder)) {
            view = inflater.inflate(R.layout.drag_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = view.findViewById(R.id.iv_item_image);
            viewHolder.textView = view.findViewById(R.id.tv_item_text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ImageLoader.with(context).loadUrl(orderedList.get(position).getIconPath()).into(viewHolder.imageView);
        // Uid 0 shows the bare app name. Any other uid gets uid+1 appended, so uid 1 shows as
        // "Name2".
        if (orderedList.get(position).getUid() == 0) {
            viewHolder.textView.setText(orderedList.get(position).getAppName());
        } else {
            viewHolder.textView.setText(orderedList.get(position).getAppName() + (orderedList.get(position).getUid() + 1));
        }
        // INVISIBLE keeps the cell's space in the grid, so the layout does not shift while the
        // cell is hidden.
        if (position == hiddenPosition) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        LogUtil.debug("PrivSpacAdapter", "view:_" + (view.getVisibility() == View.VISIBLE));
        view.setOnClickListener(v -> onItemClick(position, v));
        return view;
    }

    @Override
    public int getCount() {
        // The extra slot is the add cell, so an empty list still shows one cell.
        return appList.size() + 1;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // the last cell is the "add" button, all others are app items
        int type = position == getCount() - 1 ? 2 : 1;
        LogUtil.debug("PrivSpacAdapter", "type = " + type + " position = " + position);
        switch (type) {
            case 1:
                return createItemView(position, convertView);

            case 2:
                return createAddView(position);

        }
        return null;
    }


    public void removeItem(int position) {
        // Out-of-range positions, including the add cell, give null and cause an early return with
        // no changes.
        GaltenorAppInfo appInfo = getItem(position);
        LogUtil.debug("PrivSpacAdapter", "appInfo:_" + ((appInfo != null) ? appInfo.getAppPackageName() : null));
        if (appInfo == null) {
            return;
        }
        // The preference key is the uid in decimal, for example "2". A copy of the set is edited,
        // and it is written back only when the package was actually present.
        Set<String> applist = PreferenceStore.getStringSet(context, "" + appInfo.getUid());
        Set<String> newapplist = new HashSet<>();
        newapplist.addAll(applist);
        if (newapplist.contains(appInfo.getAppPackageName())) {
            newapplist.remove(appInfo.getAppPackageName());
            PreferenceStore.putStringSet(context, "" + appInfo.getUid(), newapplist);
        }
        // The app's fields are copied into the bean type that AppUninstallHelper.clickRemove
        // takes.
        SkNativeInfoBean2 info = new SkNativeInfoBean2();
        info.setDownloadStatus(appInfo.getDownloadStatus());
        info.setFlag(appInfo.getFlag());
        info.setCid(appInfo.getCid());
        info.setGameId(appInfo.getGameId());
        info.setAdt(appInfo.getAdt());
        info.setAppPackageName(appInfo.getAppPackageName());
        info.setAppName(appInfo.getAppName());
        info.setIconPath(appInfo.getIconPath());
        info.setApkPath(appInfo.getPath());
        info.setUid(appInfo.getUid());
        AppUninstallHelper.getInstance().setContext(context);
        AppUninstallHelper.getInstance().clickRemove(info);
        // Both lists drop the same index, which relies on moveItem having kept them in step.
        orderedList.remove(position);
        appList.remove(position);
        if (refreshListener != null) {
            refreshListener.refresh();
        }
        notifyDataSetChanged();
    }

    /**
     * Moves one item by adjacent swaps, shifting the items in between by one place. For example,
     * moving 0 to 2 on [A,B,C] gives [B,A,C] and then [B,C,A]. Out-of-range positions and equal
     * positions change nothing. No notifyDataSetChanged is sent; views refresh on the next one,
     * such as from setHiddenPosition.
     */
    public void moveItem(int startPosition, int endPosition) {
        if (startPosition < 0 || startPosition >= orderedList.size()) {
            return;
        }
        if (endPosition < 0 || endPosition >= orderedList.size()) {
            return;
        }
        if (startPosition < endPosition) {
            for (int i = startPosition; i < endPosition; i++) {
                Collections.swap(orderedList, i, i + 1);
                Collections.swap(appList, i, i + 1);
            }
        } else if (startPosition > endPosition) {
            for (int i = startPosition; i > endPosition; i--) {
                Collections.swap(orderedList, i, i - 1);
                Collections.swap(appList, i, i - 1);
            }
        }
    }

    public void setHiddenPosition(int position) {
        hiddenPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Both lists get a copy of the input, so any earlier drag order is discarded.
     */
    public void setAppList(List<GaltenorAppInfo> list) {
        appList.clear();
        appList.addAll(list);

        orderedList.clear();
        orderedList.addAll(list);
        LogUtil.debug("PrivSpacAdapter", "mList:_" + orderedList.size());
        notifyDataSetChanged();
    }

    public void setAddClickListener(OnAddClickListener listener) {
        this.addClickListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Stored as the item view's tag so that recycled views skip the findViewById lookups.
     */
    public class ViewHolder {
        public TextView textView;
        public ImageView imageView;


    }

    public interface OnAddClickListener {
        void onAddClicked();
    }

    public interface OnItemClickListener {
        void onItemClicked(GaltenorAppInfo appInfo);
    }

    public interface RefreshListener {
        void refresh();
    }
}

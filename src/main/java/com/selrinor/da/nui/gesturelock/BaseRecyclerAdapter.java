package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one item layout, with optional header views above the items. Adapter
 * positions count the headers; getAdapterPosition gives the item's index in getDatas, negative
 * for a header.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    private static final int TYPE_HEADER_BASE = 100000;

    public final Context context;
    public final int layoutId;
    public final List<T> datas;
    public final List<View> headerViews = new ArrayList<>();
    /** The same objects as context and datas, under the names the subclasses read. */
    public final Context mContext;
    public final List<T> mDatas;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas != null ? datas : new ArrayList<>();
        this.mContext = context;
        this.mDatas = this.datas;
    }

    /** Starts with no items; upDateData fills it. */
    public BaseRecyclerAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    /** Replaces the items with those of list (which may be the adapter's own list) and redraws. */
    public void upDateData(List<T> list) {
        List<T> items = list != null ? new ArrayList<>(list) : new ArrayList<>();
        datas.clear();
        datas.addAll(items);
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return datas;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public int getAdapterPosition(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition() - headerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER_BASE + position;
        }
        return 0;
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE) {
            return CommonViewHolder.fromView(context, parent, headerViews.get(viewType - TYPE_HEADER_BASE));
        }
        return CommonViewHolder.inflate(context, parent, layoutId);
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + datas.size();
    }
}

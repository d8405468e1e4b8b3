/*
 * RecyclerView holder that wraps an item view and caches child view lookups by id. It is built
 * from a layout with inflate, or from an existing view with fromView. getView then finds each
 * child once and serves later lookups from the SparseArray. The parent argument is passed through
 * but not stored.
 */
package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    public View view;
    public SparseArray<View> views;

    public CommonViewHolder(Context context, View itemView, ViewGroup parent) {
        super(itemView);
        this.context = context;
        this.view = itemView;
        views = new SparseArray<>();
    }


    /**
     * 得到一个CommonViewHolder
     */
    public static CommonViewHolder inflate(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView attaches the item itself, but the parent
        // still supplies the layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(context, itemView, parent);
    }

    public static CommonViewHolder fromView(Context context, ViewGroup parent, View view) {
        return new CommonViewHolder(context, view, parent);
    }


    /**
     *
     * 通过控件的Id获取对应的控件，如果没有则查找后加入views缓存
     * 
     * @param viewId view#Id
     * @param <T> T extends View
     * @return findView
     */
    public <T extends View> T getView(int viewId) {
        // A null from findViewById is stored too. The cache check tests for null, so an id that is
        // not found is searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = this.view.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's T must match the real view type, or a ClassCastException
        // occurs where the result is used.
        return (T) view;
    }

}

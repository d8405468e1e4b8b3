package com.torsarix.nui.yhsuper.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.app.resource.R;
import com.galtenor.kxqp.yhsuper.bean.AppInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-click add dialog: the installed apps offered for cloning, each with its own add button,
 * plus "add all" (clone them all at once) and "keep on the grid" (show them as recommended apps
 * without cloning). With nothing to offer it asks for the permission to read the app list.
 */
public class AppPickDialog extends Dialog {
    public interface AppPickListener {
        void onAppAdd(AppInfoBean bean);

        void onAddList(List<AppInfoBean> list);

        void onAddAll(List<AppInfoBean> list);

        void onBatchAdd(List<AppInfoBean> list);

        void onRequestPermission();
    }

    private final View contentView;
    private final LinearLayout listView;
    private final List<AppInfoBean> data = new ArrayList<>();
    private AppPickListener listener;

    public AppPickDialog(Context context, int layoutId) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(contentView);
        listView = contentView.findViewById(R.id.ll_app_list);
        contentView.findViewById(R.id.tv_add_all).setOnClickListener(v -> {
            if (listener != null) {
                listener.onBatchAdd(new ArrayList<>(data));
            }
        });
        contentView.findViewById(R.id.tv_add_list).setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddList(new ArrayList<>(data));
            }
        });
    }

    public void setListener(AppPickListener listener) {
        this.listener = listener;
    }

    public void setData(List<AppInfoBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        listView.removeAllViews();
        for (AppInfoBean bean : data) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_app_pick, listView, false);
            ((ImageView) row.findViewById(R.id.iv_app_icon)).setImageDrawable(bean.appIcon);
            ((TextView) row.findViewById(R.id.tv_app_name)).setText(bean.appName);
            row.findViewById(R.id.tv_app_add).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAppAdd(bean);
                }
            });
            listView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (data.isEmpty() && listener != null) {
            listener.onRequestPermission();
        }
    }
}

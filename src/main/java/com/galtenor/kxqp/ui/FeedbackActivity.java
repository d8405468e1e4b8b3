/*
 * Shows a list of feedback categories fetched through DataCache and opens a detail screen for the
 * tapped one. createContentView builds a LoadPager once, and the pager drives the rest: getNetData
 * runs loadFeedbackTypes, and getSuccessView inflates the layout and calls initView, which is the
 * only place listView is assigned. loadFeedbackTypes keeps the response in feedbackType and posts
 * the adapter set-up to the UI thread. That posted code uses listView, so it relies on initView
 * having already run. Tapping a row starts ShowActivity hosting FeedbackDetailsFragment with the
 * category's id, automatic reply and name.
 */
package com.galtenor.kxqp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarix.nui.yhsuper.bean.FeedBackTypeBean;
import com.torsarix.nui.yhsuper.cache.DataCache;
import com.torsarix.nui.yhsuper.cache.LoadPager;
import com.torsarix.nui.yhsuper.ui.activity.ShowActivity;
import com.torsarix.nui.yhsuper.ui.fragment.FeedbackDetailsFragment;
import com.torsarix.nui.yhsuper.utils.ThreadUtils;
import com.galtenor.dualaid.R;

import java.util.List;

/**
 * 意见反馈页面
 */

public class FeedbackActivity extends com.torsarix.nui.yhsuper.ui.activity.BaseActivity {

    private LoadPager pager;
    private ListView listView;
    private FeedBackTypeBean feedbackType;
    private View contentView;
    private ImageView backButton;

    @Override
    protected View createContentView() {
        // The pager is created on the first call only, so later calls return the same instance and
        // the request and view set-up are not repeated.
        if (pager == null) {
            pager = new LoadPager(context) {

                @Override
                protected Object getNetData() {
                    // The pager receives this value as its result: the bean when the request
                    // returns one, and null otherwise.
                    return loadFeedbackTypes();
                }

                @Override
                public View getSuccessView() {
                    // contentView has to be set before initView runs, because initView finds every
                    // child view through it.
                    contentView = View.inflate(FeedbackActivity.this.context, R.layout.fragment_feedback, null);
                    FeedbackActivity.this.initView();
                    FeedbackActivity.this.initData();
                    return contentView;
                }
            };
        }
        return pager;
    }

    private Object loadFeedbackTypes() {
        feedbackType = DataCache.getInstance().request(context, "v1/feedback_category/index",
                FeedBackTypeBean.class);
        if (feedbackType != null) {
            // Raw list whose entries the adapter casts to FeedBackTypeBean.DataBean when it binds
            // or clicks a row. It may be null, and getCount treats that as zero rows.
            List items = feedbackType.getData();
            // 对界面的操作必须放在主线程中
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setAdapter(new BaseAdapter() {
                        @Override
                        public int getCount() {
                            // A null list gives an empty list view instead of failing on size().
                            return items == null ? 0 : items.size();
                        }

                        @Override
                        public Object getItem(int position) {
                            return items.get(position);
                        }

                        @Override
                        public long getItemId(int position) {
                            return position;
                        }

                        @Override
                        public View getView(final int position, View convertView, ViewGroup parent) {
                            View view = LayoutInflater.from(context)
                                    .inflate(R.layout.listview_item_feedback_fl, null);

                            TextView name = view.findViewById(R.id.tv_feedback_name);
                            final String typeName = ((FeedBackTypeBean.DataBean) items.get
                                    (position)).getName();
                            name.setText(typeName);

                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The fragment class, an argument bundle holding cat_id and
                                    // autoReplyContent, and the toolbar title all travel as
                                    // extras, so these keys have to match the ones ShowActivity
                                    // reads.
                                    Intent intent = new Intent(context, ShowActivity.class);
                                    intent.putExtra("SHOWACTIVITY_CLASS",
                                            FeedbackDetailsFragment.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("cat_id", ((FeedBackTypeBean.DataBean) items
                                            .get(position)).getId());
                                    bundle.putString("autoReplyContent", ((FeedBackTypeBean
                                            .DataBean) items.get(position)).getAutomatic_reply());
                                    intent.putExtra("SHOWACTIVITY_BUNDLE", bundle);
                                    // typeName is captured when the row is bound, so the toolbar
                                    // title is the name shown on the tapped row.
                                    intent.putExtra("TOOLBAR_NAME", typeName);
                                    startActivity(intent);
                                }
                            });
                            return view;
                        }
                    });
                }
            });
            return feedbackType;
        }
        // A null response posts no adapter, so the list stays unset.
        return null;
    }

    @Override
    protected void initView() {
        listView = contentView.findViewById(R.id.lv_feedback_fl);
        TextView nameTv = contentView.findViewById(R.id.tv_toolbar);
        nameTv.setText("意见反馈");

        backButton = contentView.findViewById(R.id.iv_back);
        // The back arrow is made visible here and closes only this activity.
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

}

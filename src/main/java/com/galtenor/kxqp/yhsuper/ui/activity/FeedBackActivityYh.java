/*
 * Shows the feedback categories in a list and opens a screen for a category when its row is
 * tapped. A LoadPager, built once in createContentView, calls loadFeedBackTypes for its data and
 * getSuccessView for its content. getSuccessView inflates the layout and runs initViews and
 * initListeners, which assign listView. loadFeedBackTypes fills the list by posting an adapter to
 * the UI thread, so listView has to be assigned before that runnable runs.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrinor.da.nui.R;
import com.galtenor.kxqp.yhsuper.bean.FeedBackTypeBean;
import com.galtenor.kxqp.yhsuper.cache.CacheManager;
import com.torsarix.nui.yhsuper.cache.LoadPager;
import com.galtenor.kxqp.util.ThreadUtil;
import com.galtenor.kxqp.yhsuper.ui.fragment.DeleteOnBackListener;

import java.util.List;

public class FeedBackActivityYh extends BaseActivity {
    private View contentView;
    private LoadPager pager;
    private FeedBackTypeBean feedBackType;
    private ImageView backView;
    private ListView listView;

    @Override
    protected View createContentView() {
        // The pager is created only on the first call and later calls return the same LoadPager,
        // so its getNetData and getSuccessView stay bound to this activity's fields.
        if (pager == null) {
            pager = new LoadPager(context) {
                @Override
                protected Object getNetData() {
                    // The value returned here becomes LoadPager's load result: the bean on
                    // success, or null when the cache manager gave nothing.
                    return loadFeedBackTypes();
                }

                @Override
                public View getSuccessView() {
                    // contentView must be set before initViews runs, because every findViewById
                    // there reads from it.
                    contentView = View.inflate(context, R.layout.fragment_feedback, null);
                    initViews();
                    initListeners();
                    return contentView;
                }
            };
        }
        return pager;
    }

    @Override
    protected void initViews() {
        listView = contentView.findViewById(R.id.lv_feedback_fl);
        TextView tvToolbar = contentView.findViewById(R.id.tv_toolbar);
        tvToolbar.setText("意见反馈");
        backView = contentView.findViewById(R.id.iv_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Loads the categories for the endpoint path through CacheManager as a FeedBackTypeBean and
     * installs the list adapter as a side effect. It returns the bean, or null when nothing was
     * loaded, and in that case the list is left untouched.
     */
    private Object loadFeedBackTypes() {
        feedBackType = (FeedBackTypeBean) CacheManager.getInstance().loadData(context, "v1/feedback_category/index",
                FeedBackTypeBean.class);
        if (feedBackType != null) {
            List<FeedBackTypeBean.DataBean> list = feedBackType.getData();
            // The adapter is set through ThreadUtil.runOnUiThread so the ListView is touched on
            // the UI thread whatever thread getNetData runs on. The local list is captured by the
            // anonymous classes, so later taps read this same list.
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setAdapter(new BaseAdapter() {
                        @Override
                        public int getCount() {
                            // A bean whose getData is null gives an empty list instead of failing.
                            // getItem and getView are only asked for positions below this count.
                            return list == null ? 0 : list.size();
                        }

                        @Override
                        public Object getItem(int position) {
                            return list.get(position);
                        }

                        @Override
                        public long getItemId(int position) {
                            return position;
                        }

                        @Override
                        public View getView(final int position, View convertView, ViewGroup parent) {
                            // A new row is inflated for every position and convertView is ignored,
                            // so each call costs one inflation.
                            View view = LayoutInflater.from(context).inflate(R.layout.listview_item_feedback_fl, null);
                            TextView textView = view.findViewById(R.id.tv_feedback_name);
                            final String name = list.get(position).getName();
                            textView.setText(name);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ShowActivity.class);
                                    // ShowActivity receives a class object, plus a bundle holding
                                    // the category id and its automatic reply text. The row's name
                                    // doubles as the toolbar title.
                                    intent.putExtra("SHOWACTIVITY_CLASS", DeleteOnBackListener.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("cat_id", list.get(position).getId());
                                    bundle.putString("autoReplyContent", list.get(position).getAutomatic_reply());
                                    intent.putExtra("SHOWACTIVITY_BUNDLE", bundle);
                                    intent.putExtra("TOOLBAR_NAME", name);
                                    startActivity(intent);
                                }
                            });
                            return view;
                        }
                    });
                }
            });
            return feedBackType;
        }
        return null;
    }
}

/*
 * Shows the user's saved web pages in a grid, followed by ad tiles for ad page id "18". The saved
 * pages come from a WebCollectDao and are reloaded in onResume and after each edit or delete. The
 * ads are fetched from the server with Retrofit. Each successful response is written to a file
 * cache, and any failed or empty response falls back to that cached copy. One CollectAdapter holds
 * both lists. Its positions run through all saved pages first, then through the ads. A tap opens
 * the page or handles the ad, and a long press on a page offers edit or remove.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrinor.da.nui.R;
import com.bumptech.glide.Glide;
import com.galtenor.kxqp.yhsuper.bean.ADBean;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.bean.WebCollectBean;
import com.torsarix.nui.yhsuper.ui.activity.ArticleActivity;
import com.selrinor.da.nui.gesturelock.UserInfoStore;
import com.selrinor.da.nui.gesturelock.FileCache;
import com.selrinor.da.nui.gesturelock.WebCollectDao;
import com.galtenor.kxqp.yhsuper.util.AccountUtils;
import com.galtenor.kxqp.yhsuper.util.AdReporter;
import com.selrinor.da.nui.privacy.gesturelock.ApiClient;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.galtenor.kxqp.yhsuper.util.AppDownloader;
import com.selrinor.da.nui.privacy.gesturelock.DialogFactory;
import com.selrinor.da.nui.gesturelock.JsonUtil;
import com.galtenor.kxqp.yhsuper.util.SpUtils2;
import com.selrinor.da.nui.gesturelock.ChangeCollectInfoDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebCollectActivity extends BaseActivity implements View.OnClickListener {

    private GridView gridView;

    private CollectAdapter adapter;

    private ImageView backButton;
    private TextView toolbarTitle;

    /**
     * Created lazily by onResume or by either long-press action, so each use checks for null
     * first.
     */
    private WebCollectDao store;

    private AppDownloader appDownloader;

    /**
     * Reloads the saved pages every time the screen returns to the front, so edits made elsewhere
     * appear. Nothing is refreshed while the adapter does not exist yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (store == null) {
            store = new WebCollectDao(context);
        }
        if (adapter != null) {
            adapter.setCollects(store.queryAll());
        }
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.activity_web_collect, null);
    }

    @Override
    protected void initViews() {
        gridView = (GridView) findViewById(R.id.gridView);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.tv_toolbar);
        toolbarTitle.setText("我的收藏");
    }

    /**
     * The adapter must exist before loadAds runs, because every branch of the ad callback writes
     * into it.
     */
    @Override
    protected void initListeners() {
        adapter = new CollectAdapter();
        gridView.setAdapter(adapter);
        loadAds("18", "SPKEY_ADLIST_POSITION18", "SPKEY_AD_SHOW_COUNT18");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Reads device and channel values from the map given by AdReporter.getAdParams. It also reads
     * the new-user flag from SpUtils2 and the access token of the stored user. All of these are
     * passed to getAdShowConfig. The three arguments are the ad page id and the two SpUtils2 keys
     * that hold the rotation position and the show count.
     */
    public void loadAds(String page_id, String adListPositionKey, String adShowCountKey) {
        Map<String, String> params = AdReporter.getAdParams(context, page_id);
        String meid = params.get("meid");
        String version = params.get("version");
        String app_count = params.get("app_count");
        String channel = params.get("channel");
        String meid_create_time = params.get("meid_create_time");
        String newUser = SpUtils2.getString(context, "SPKEY_IS_NEWUSER");
        NativeUserInfoBean bean = UserInfoStore.getInstance().getStoredObject(UrlConfig.userInfoKey, NativeUserInfoBean.class);
        ApiClient.getService().getAdShowConfig(bean.getAccessToken(), page_id, meid, version, app_count, channel, meid_create_time, newUser).enqueue(new Callback<ADBean>() {
            @Override
            public void onResponse(Call<ADBean> call, Response<ADBean> response) {
                // Any non-2xx status, missing data or empty list ends in loadCachedAds, and so
                // does a network failure in onFailure.
                if (response.isSuccessful()) {
                    ADBean adBean = response.body();
                    // The whole response body is cached before its contents are checked, keyed by
                    // page id, so "18" is stored as "commAppAdIdFile18".
                    FileCache.getInstance().write("commAppAdIdFile" + page_id, new Gson().toJson(adBean));
                    if (adBean.getData() != null) {
                        String type = adBean.getData().getType();
                        List<ADBean.DataBean.ListBean> list = adBean.getData().getList();
                        if (list != null && list.size() > 0) {
                            // Type "1" or a single ad shows every ad in the list. Any other case
                            // shows just one ad. For example, type "2" with three ads shows only
                            // list.get(adIndex), the one pickAdIndex chose.
                            if (TextUtils.equals("1", type) || list.size() == 1) {
                                adapter.setAds(list);
                            } else {
                                // Show only the ad picked for this rotation and count how often ads were shown
                                int adIndex = AdReporter.pickAdIndex(context, type, list, adListPositionKey, adShowCountKey);
                                List<ADBean.DataBean.ListBean> listBeans = new ArrayList<ADBean.DataBean.ListBean>();
                                listBeans.add(list.get(adIndex));
                                adapter.setAds(listBeans);
                                // Stored counts of -1 and 0 are both treated as "no count yet" and
                                // become 1. Any other value is incremented, so 3 becomes 4.
                                int showCount = SpUtils2.getInt(context, adShowCountKey);
                                if (showCount != -1 && showCount != 0) {
                                    SpUtils2.putInt(context, adShowCountKey, (showCount + 1));
                                } else {
                                    SpUtils2.putInt(context, adShowCountKey, 1);
                                }
                            }
                        } else {
                            loadCachedAds(page_id);
                        }
                    } else {
                        loadCachedAds(page_id);
                    }
                } else {
                    loadCachedAds(page_id);
                }
            }

            @Override
            public void onFailure(Call<ADBean> call, Throwable t) {
                loadCachedAds(page_id);
            }
        });
    }

    /**
     * Restores ads from the JSON written by loadAds for the same page id. If the file is empty or
     * missing, nothing changes. Any exception while parsing or reading the data, such as a missing
     * data object, is caught, and the ads already in the adapter are kept.
     */
    private void loadCachedAds(String page_id) {
        String json = FileCache.getInstance().read("commAppAdIdFile" + page_id);
        if (!TextUtils.isEmpty(json) && json != null) {
            try {
                List<ADBean.DataBean.ListBean> list = JsonUtil.fromJson(json, ADBean.class).getData().getList();
                if (list != null) {
                    adapter.setAds(list);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Serves two lists through one GridView. With n saved pages and m ads, getCount is n + m:
     * positions 0 to n-1 are pages and n to n+m-1 are ads.
     */
    private class CollectAdapter extends BaseAdapter {

        private static final int TYPE_COLLECT = 1;
        private static final int TYPE_AD = 2;

        private List<WebCollectBean> collects = new ArrayList<>();

        private List<ADBean.DataBean.ListBean> ads = new ArrayList<>();


        /**
         * Stores the given list itself and redraws the grid. Both setters replace their list
         * wholesale.
         */
        public void setCollects(List<WebCollectBean> collects) {
            this.collects = collects;
            notifyDataSetChanged();
        }

        public void setAds(List<ADBean.DataBean.ListBean> ads) {
            this.ads = ads;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return collects.size() + ads.size();
        }

        @Override
        public Object getItem(int i) {
            return collects.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * getCount() - ads.size() equals collects.size(). With 4 pages and 2 ads, position 5 is
         * not below 4, so it becomes ad index 5 - 4 = 1.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Collected pages come first, ads after them
            int type = i < (getCount() - ads.size()) ? TYPE_COLLECT : TYPE_AD;
            View v = null;
            switch (type) {
                case TYPE_COLLECT:
                    v = getCollectView(i, view);
                    break;
                case TYPE_AD:
                    v = getAdView(i - collects.size(), view);
                    break;
            }
            return v;
        }

        private View getAdView(int i, View view) {
            AdHolder holder;
            // Both item types share one pool of recycled views, so the tag's class is checked
            // before reuse. A recycled page tile is never cast to AdHolder; a new ad layout is
            // inflated instead.
            if (view != null && view.getTag() != null && view.getTag() instanceof AdHolder) {
                holder = (AdHolder) view.getTag();
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.drag_grid_item_ad, null);
                holder = new AdHolder();
                holder.imageView = (ImageView) view.findViewById(R.id.iv_item_image);
                holder.titleView = (TextView) view.findViewById(R.id.tv_item_text);
                holder.adTypeView = (ImageView) view.findViewById(R.id.iv_ad_type);
                holder.hintView = (TextView) view.findViewById(R.id.tv_hint_num);
                view.setTag(holder);
            }
            final ADBean.DataBean.ListBean ad = ads.get(i);
            // Integer.parseInt throws NumberFormatException if the ad's type is not a whole
            // number, and that happens before any tile content is set.
            int type = Integer.parseInt(ad.getType());
            holder.titleView.setText(ad.getTitle());
            Glide.with(context).load(ad.getIcon_pic()).into(holder.adTypeView);
            Glide.with(context).load(ad.getPic()).error(R.drawable.icon_ad_load_error).into(holder.imageView);
            holder.titleView.setText(ad.getTitle());
            AdReporter.showAdHint(context, ad, holder.hintView, "18");
            // holder is assigned in two branches and so cannot be captured by the anonymous
            // listener. This final copy passes its hint view to handleAdClick.
            final AdHolder finalHolder = holder;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ad != null) {
                        AccountUtils accountUtils = new AccountUtils();
                        accountUtils.handleAdClick(context, ad, "", "18", finalHolder.hintView);
                    }
                }
            });
            return view;
        }

        public class AdHolder {
            ImageView imageView;
            ImageView adTypeView;
            TextView titleView;
            TextView hintView;
        }

        /**
         * Click and long-click listeners are set anew on every bind, so a recycled view always
         * acts on the page now at this position.
         */
        private View getCollectView(final int position, View view) {
            CollectHolder holder;
            if (null != view && view.getTag() != null && view.getTag() instanceof CollectHolder) {
                holder = (CollectHolder) view.getTag();
            } else {
                holder = new CollectHolder();
                view = LayoutInflater.from(context).inflate(R.layout.grid_add_item, null);
                holder.iconView = (ImageView) view.findViewById(R.id.iv_item_image);
                holder.itemLayout = (LinearLayout) view.findViewById(R.id.fl_item);
                holder.titleView = (TextView) view.findViewById(R.id.tv_item_text);
                view.setTag(holder);
            }
            final WebCollectBean collect = this.collects.get(position);
            Glide.with(context).load(collect.getIconUrl()).error(R.drawable.icon_nomal_collect_img).into(holder.iconView);
            String title = collect.getTitle();
            // Pages with a null or empty title show the same label as the toolbar.
            if (TextUtils.isEmpty(title) || title == null) {
                title = "我的收藏";
            }
            holder.titleView.setText(title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleActivity.startArticleWithShare(context, collect.getLinkUrl(), collect.getIconUrl(), collect.getDesc(), true);
                }
            });
            // Opens a dialog built by DialogFactory with two actions: change the page's info or
            // remove the page. Returning true consumes the long press, so the tap listener does
            // not also open the page.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final AlertDialog dialog = DialogFactory.createDialog(context, R.layout.collect_gridview_long_press_layout);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    dialog.findViewById(R.id.ll_change_app_info).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final ChangeCollectInfoDialog dialogCustomIcon = new ChangeCollectInfoDialog(context, collect);
                            dialog.dismiss();
                            dialogCustomIcon.show();
                            // The list is reloaded from the store however the edit dialog closes,
                            // whether or not anything was saved.
                            dialogCustomIcon.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    if (store == null) {
                                        store = new WebCollectDao(context);
                                    }
                                    CollectAdapter.this.setCollects(store.queryAll());
                                }
                            });
                        }
                    });
                    dialog.findViewById(R.id.ll_commapp_remove_app).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (store == null) {
                                store = new WebCollectDao(context);
                            }
                            // Deletes by the _id of the item at the position captured when the
                            // view was bound. Then the list is reread from the store, so the grid
                            // matches what is stored.
                            store.delete(CollectAdapter.this.collects.get(position).get_id());
                            CollectAdapter.this.setCollects(store.queryAll());
                            CollectAdapter.this.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    return true;
                }
            });
            return view;
        }

        public class CollectHolder {
            public TextView titleView;
            public ImageView iconView;
            public LinearLayout itemLayout;
        }
    }
}

/*
 * Lets a logged-in user spend client-side coins on VIP packages and shows their exchange history.
 * On start it fetches the package list into a horizontal list that always ends with a placeholder
 * tile, and it fetches page 1 (15 rows) of the history into a vertical list. onResume shows the
 * coin balance from CoinManager. The exchange button takes the package selected in
 * ExchangeListAdapter and checks login, selection and balance locally. It then sends a request
 * signed with an md5 of uid and timestamp. On a body code of 200 it reloads the history, deducts
 * the coins locally and refreshes the balance.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrinor.da.nui.R;
import com.galtenor.kxqp.util.GlideUtils;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.galtenor.kxqp.yhsuper.bean.VipExchangeListBean;
import com.galtenor.kxqp.yhsuper.bean.VipExchangeLogListBean;
import com.galtenor.kxqp.yhsuper.cache.CacheManager;
import com.galtenor.kxqp.yhsuper.util.AccountUtils;
import com.selrinor.da.nui.privacy.gesturelock.ApiClient;
import com.selrinor.da.nui.privacy.LoginActivity;
import com.galtenor.kxqp.yhsuper.util.AppConstants;
import com.galtenor.kxqp.yhsuper.util.DefaultValues;
import com.galtenor.kxqp.yhsuper.util.LoadingUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zxc.sdwe.sa.core.CoinManager;
import zxc.sdwe.sa.core.CoinTaskLauncher;

/**
 * Describe:会员兑换
 */
public class VipExchangeActivity extends BaseActivity implements View.OnClickListener {
    
    private TextView speciesText;
    private ExchangeListAdapter listAdapter;
    private ExchangeCodeAdapter codeAdapter;
    private ScrollView scrollView;
    private RecyclerView exchangeRecycler;
    private Button exchangeButton;
    private RecyclerView codeRecycler;
    private SmartRefreshLayout refreshLayout;
    /**
     * History page requested from the server. A successful exchange resets it to 1 before
     * reloading.
     */
    private int pageIndex = 1;
    private TextView noLogText;
    
    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.activity_vip_exchange, null);
    }

    @Override
    protected void initViews() {
        speciesText = findViewById(R.id.tv_species);
        scrollView = findViewById(R.id.scrollView);
        exchangeRecycler = findViewById(R.id.exchange_recyclerView);
        exchangeButton = findViewById(R.id.bt_exchange);
        codeRecycler = findViewById(R.id.exchange_code_recyclerView);
        noLogText = findViewById(R.id.tv_no_log);
        refreshLayout = findViewById(R.id.smartLayout);
        
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.get_species).setOnClickListener(this);
        exchangeButton.setOnClickListener(this);

        // Packages scroll sideways; the history list below is vertical.
        exchangeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        codeRecycler.setLayoutManager(new LinearLayoutManager(context));

        listAdapter = new ExchangeListAdapter();
        exchangeRecycler.setAdapter(listAdapter);
        // Nested scrolling is off, so the history list moves with the enclosing scrollable layout
        // instead of scrolling by itself.
        codeRecycler.setHasFixedSize(true);
        codeRecycler.setNestedScrollingEnabled(false);
        codeAdapter = new ExchangeCodeAdapter();
        codeRecycler.setAdapter(codeAdapter);
    }

    @Override
    protected void initListeners() {
        // The two requests are independent and their callbacks may arrive in either order.
        loadExchangeList();
        loadExchangeLogs(pageIndex);
    }

    private void loadExchangeLogs(int page) {
        // The access token comes from the cached user info, and the page size is fixed at 15.
        // updateCodes replaces the adapter's list, so only the latest page fetched is shown.
        NativeUserInfoBean infoBean = (NativeUserInfoBean) CacheManager.getInstance().get(AppConstants.USER_INFO, NativeUserInfoBean.class);
        String token = infoBean.getAccessToken();
        ApiClient.getService().getVipExchangeCodeList(page, 15, token).enqueue(new Callback<VipExchangeLogListBean>() {
            @Override
            public void onResponse(Call<VipExchangeLogListBean> call, Response<VipExchangeLogListBean> response) {
                // An unsuccessful HTTP status leaves both views unchanged and shows no toast; only
                // onFailure shows a toast.
                if (response.isSuccessful()) {
                    VipExchangeLogListBean body = response.body();
                    List<VipExchangeLogListBean.DataBean> dataList;
                    // A null body or a failing getData throws inside this try, and the exception
                    // is ignored, so the list keeps whatever it showed before.
                    try {
                        dataList = body.getData();
                        // A null or empty list hides the history and shows the "no log" text
                        // instead.
                        if (dataList != null && dataList.size() > 0) {
                            codeRecycler.setVisibility(View.VISIBLE);
                            noLogText.setVisibility(View.GONE);
                            codeAdapter.updateCodes(dataList);
                        } else {
                            codeRecycler.setVisibility(View.GONE);
                            noLogText.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // 数据异常时忽略
                    }
                }
            }

            @Override
            public void onFailure(Call<VipExchangeLogListBean> call, Throwable t) {
                showToast("网络请求失败");
            }
        });
    }

    private void loadExchangeList() {
        // Every outcome ends in showExchangeList, so the placeholder tile appears even when the
        // request fails.
        ApiClient.getService().getVipExchangeList().enqueue(new Callback<VipExchangeListBean>() {
            @Override
            public void onResponse(Call<VipExchangeListBean> call, Response<VipExchangeListBean> response) {
                if (response.isSuccessful()) {
                    VipExchangeListBean bean = response.body();
                    List<VipExchangeListBean.DataBean> dataList;
                    if (bean != null) {
                        dataList = bean.getData();
                        showExchangeList(dataList);
                    } else {
                        showExchangeList(null);
                    }
                } else {
                    showToast("网络请求失败");
                    showExchangeList(null);
                }
            }

            @Override
            public void onFailure(Call<VipExchangeListBean> call, Throwable t) {
                showToast("网络请求失败");
                showExchangeList(null);
            }
        });
    }
    
    /**
     * When the response has data, the null marker is appended to that same list, so getData must
     * return a list that accepts add. For example, 3 packages become 4 items, and the last is
     * drawn as the grey "more offers in preparation" tile.
     */
    private void showExchangeList(List<VipExchangeListBean.DataBean> dataList) {
        List<VipExchangeListBean.DataBean> items;
        if (dataList == null) {
            items = new ArrayList<>();
        } else {
            items = dataList;
        }
        //添加默认示例
        items.add(null);
        listAdapter.updateItems(items);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back :
                finish();
                break;
            case R.id.get_species :
                CoinTaskLauncher.getInstance(context).open();
                break;
            case R.id.bt_exchange:
                // A freshly created adapter has no selection, so exchange would only report that a
                // package must be chosen.
                if (listAdapter == null) {
                    listAdapter = new ExchangeListAdapter();
                }
                VipExchangeListBean.DataBean selected = listAdapter.getSelected();
                exchange(selected);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshBalance();
    }

    private void refreshBalance() {
        // Guards against running before initViews has found the view. The float is shown as is, so
        // 120 coins appear as "120.0".
        if (speciesText != null) {
            float clientCoins = CoinManager.getInstance(context).getCoins();
            speciesText.setText(clientCoins + "");
        }
    }

    /**
     * Checks run in order: login, then selection, then balance. Each failure shows a toast and
     * returns before any request is sent, and a missing login also opens LoginActivity. For
     * example, with 80 coins a 100-coin package is rejected here.
     */
    private void exchange(VipExchangeListBean.DataBean dataBean) {
        boolean isLogin = new AccountUtils().isLogin(context);
        if (!isLogin) {
            showToast("请先登录");
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        if (dataBean == null) {
            showToast("请先选择要兑换的套餐~");
            return;
        }
        float clientCoins = CoinManager.getInstance(context).getCoins();
        if (clientCoins < dataBean.getGold_coin()) {
            showToast("当前金币不足，不能兑换此套餐");
            return;
        }
        
        // Shown before the request and dismissed at the start of both callbacks.
        LoadingUtil.show(context);
        NativeUserInfoBean infoBean = (NativeUserInfoBean) CacheManager.getInstance().get(AppConstants.USER_INFO, NativeUserInfoBean.class);
        String token = infoBean.getAccessToken();
        String time = DefaultValues.getTimestamp();
        // The signature is the md5 of uid, timestamp and a fixed string joined in that order. The
        // same timestamp is sent next to it, so both must come from this one call.
        String md5 = AccountUtils.md5(infoBean.getUid() + time + "YOUR_SIGN_SALT");
        ApiClient.getService().requestVipExchange(dataBean.getId(), token, time, md5).enqueue(new Callback<ExchangeResult>() {
            @Override
            public void onResponse(Call<ExchangeResult> call, Response<ExchangeResult> response) {
                LoadingUtil.dismiss();
                if (response.isSuccessful()) {
                    ExchangeResult exchangeResult = response.body();
                    if (exchangeResult != null) {
                        // Only a body code of 200 counts as success; any other code shows the
                        // server's message.
                        if (exchangeResult.getCode() == 200) {
                            showToast("兑换成功");
                            // History is reloaded from page 1 so the new exchange appears.
                            pageIndex = 1;
                            loadExchangeLogs(pageIndex);

                            //兑换成功刷新缓存客户端金币
                            boolean b = CoinManager.getInstance(context).deductCoins(dataBean.getGold_coin());
                            // If the first deduction returns false it is tried once more, and that
                            // second result is not checked. The balance text is then re-read from
                            // CoinManager either way.
                            if (!b) {
                                CoinManager.getInstance(context).deductCoins(dataBean.getGold_coin());
                            }
                            refreshBalance();
                        } else {
                            showToast(exchangeResult.getMessage());
                        }
                    } else {
                        showToast("数据异常，请重试");
                    }
                } else {
                    showToast("网络请求失败，请重试");
                }
            }

            @Override
            public void onFailure(Call<ExchangeResult> call, Throwable t) {
                LoadingUtil.dismiss();
                showToast("网络请求失败，请重试");
            }
        });
    }

    /**
     * Response body of the exchange request. This activity reads only code, which is compared with
     * 200, and message, which is shown on failure; desc and items are not read here.
     */
    public class ExchangeResult {

        private int code;
        private String desc;
        private String message;
        private List<?> items;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<?> getItems() {
            return items;
        }

        public void setItems(List<?> items) {
            this.items = items;
        }
    }

    /**
     * Adapter for the package tiles. It also owns the single selection that the exchange button
     * reads.
     */
    private class ExchangeListAdapter extends RecyclerView.Adapter<ExchangeListAdapter.ExchangeListViewHolder> {
        private List<VipExchangeListBean.DataBean> items;
        /**
         * Selected package, compared with items by id rather than by reference. A tile from a
         * refreshed list with the same id therefore still shows the check mark.
         */
        private VipExchangeListBean.DataBean selected;

        {
            // Starts empty, so the list shows nothing until showExchangeList supplies data.
            items = new ArrayList<>();
            selected = null;
        }

        @Override
        public ExchangeListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_vip_exchange_list_layout, null);
            return new ExchangeListViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(final ExchangeListViewHolder holder, int position) {
            final VipExchangeListBean.DataBean item = items.get(position);
            if (item == null) {
                //显示默认图
                holder.selectedImage.setVisibility(View.GONE);
                holder.moreImage.setVisibility(View.VISIBLE);
                holder.bgImage.setImageResource(-1);
                // The placeholder tile has no price or name and gets no click listener in this
                // branch, so it cannot become the selection.
                holder.bgImage.setBackgroundColor(Color.parseColor("#F2F2F2"));
                holder.typeText.setText("");
                holder.priceText.setText("");
                holder.goldText.setText("更多优惠筹备中");
                holder.goldText.setTextColor(Color.parseColor("#9B9B9B"));
            } else {
                holder.moreImage.setVisibility(View.GONE);
                GlideUtils.withLoadImgUrl(context, item.getImage(), holder.bgImage);
                holder.typeText.setText(item.getName());
                holder.priceText.setText("¥" + item.getPrice());
                holder.goldText.setText(item.getGold_coin() + "金币");
                holder.goldText.setTextColor(context.getResources().getColor(R.color.app_toolbar));
                // Only the tile whose id matches the selection shows the check mark, which gives
                // single selection.
                if (selected != null && selected.getId() == item.getId()) {
                    holder.selectedImage.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedImage.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebinding all items clears the check mark from the previously selected
                        // tile.
                        selected = item;
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public VipExchangeListBean.DataBean getSelected() {
            return selected;
        }

        /**
         * The selection is not reset here, so getSelected can still return a package that is
         * absent from the new list.
         */
        private void updateItems(List<VipExchangeListBean.DataBean> list) {
            items = list;
            notifyDataSetChanged();
        }

        class ExchangeListViewHolder extends RecyclerView.ViewHolder {

            private View itemView;
            private ImageView bgImage;
            private ImageView moreImage;
            private TextView typeText;
            private TextView priceText;
            private TextView goldText;
            private ImageView selectedImage;

            public ExchangeListViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                bgImage = itemView.findViewById(R.id.iv_bg);
                moreImage = itemView.findViewById(R.id.iv_bg_more);
                typeText = itemView.findViewById(R.id.tv_vip_type);
                priceText = itemView.findViewById(R.id.tv_vip_money);
                goldText = itemView.findViewById(R.id.tv_species);
                selectedImage = itemView.findViewById(R.id.iv_selected);
            }
        }
    }

    /**
     * Adapter for the history rows. Each row shows the coin amount and the package name of one
     * exchange.
     */
    private class ExchangeCodeAdapter extends  RecyclerView.Adapter<ExchangeCodeAdapter.ExchangeCodeViewHolder> {
        private List<VipExchangeLogListBean.DataBean> codes;
        {
            codes = new ArrayList<>();
        }

        @Override
        public ExchangeCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_vip_exchange_code_list_layout, null);
            return new ExchangeCodeViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(ExchangeCodeViewHolder holder, int position) {
            VipExchangeLogListBean.DataBean dataBean = codes.get(position);
            holder.speciesText.setText(dataBean.getGold_coin() + "金币");
            holder.typeName.setText(dataBean.getName());
        }

        @Override
        public int getItemCount() {
            return codes.size();
        }

        /**
         * Replaces the list rather than appending, so loading a later page would drop the earlier
         * rows.
         */
        private void updateCodes(List<VipExchangeLogListBean.DataBean> list) {
            codes = list;
            notifyDataSetChanged();
        }

        class ExchangeCodeViewHolder extends RecyclerView.ViewHolder {

            private TextView typeName;
            private TextView speciesText;

            public ExchangeCodeViewHolder(View itemView) {
                super(itemView);
                typeName = itemView.findViewById(R.id.tv_type_name);
                speciesText = itemView.findViewById(R.id.tv_species);
            }
        }
    }
}

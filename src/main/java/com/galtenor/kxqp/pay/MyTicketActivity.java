package com.galtenor.kxqp.pay;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.app.resource.R;
import com.galtenor.kxqp.util.OkNetUtil;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.gesturelock.BaseRecyclerAdapter;
import com.selrinor.da.nui.gesturelock.CommonViewHolder;
import com.selrinor.da.nui.gesturelock.DateUtil;
import com.selrinor.da.nui.module.member.ui.view.TitleView;
import com.selrinor.da.nui.privacy.CouponBean;
import com.selrinor.diagnostics.GameUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * "My tickets" (route "myTicket"): the signed-in user's discount tickets as CouponHelper queries
 * them, each with its value and end date. A tap takes the ticket to the VIP page by its key, as
 * the main screen's offer does.
 */
public class MyTicketActivity extends BaseActivity2 {
    private TicketAdapter adapter;
    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_ticket;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void setupStatusBar(Context context, int colorId) {
    }

    @Override
    public String getValue() {
        return "我的优惠券界面";
    }

    @Override
    public void initViews() {
        TitleView title = findViewById(R.id.ticket_title_view);
        title.setTitle(getString(R.string.my_ticket_center), false);
        title.setOnBackCallback(() -> {
            finish();
            return kotlin.Unit.INSTANCE;
        });
        emptyView = findViewById(R.id.ll_ticket_empty);
        RecyclerView list = findViewById(R.id.recycler_ticket_content);
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new TicketAdapter(this);
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        CouponHelper.INSTANCE.query(new OkNetUtil.Callback() {
            @Override
            public void onSuccess(String result) {
                List<CouponBean> tickets;
                synchronized (CouponHelper.INSTANCE.coupons) {
                    tickets = new ArrayList<>(CouponHelper.INSTANCE.coupons);
                }
                adapter.upDateData(tickets);
                emptyView.setVisibility(tickets.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(String msg) {
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    private static class TicketAdapter extends BaseRecyclerAdapter<CouponBean> {
        TicketAdapter(Context context) {
            super(context, R.layout.item_my_ticket);
        }

        @Override
        public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
            CouponBean ticket = mDatas.get(position);
            ((TextView) holder.getView(R.id.ticket_name)).setText(ticket.getTicketName());
            ((TextView) holder.getView(R.id.ticket_value)).setText(valueText(mContext, ticket));
            ((TextView) holder.getView(R.id.ticket_end_time)).setText(ticket.endTime == 0 ? ""
                    : mContext.getString(R.string.ticket_end_time, DateUtil.formatUnixDate(String.valueOf(ticket.endTime))));
            holder.itemView.setOnClickListener(v -> {
                Intent intent = GameUtil.getVipActivityIntent(mContext);
                intent.putExtra("ticketId", ticket.getTicketKey());
                mContext.startActivity(intent);
            });
        }
    }

    /** "立减5元", "立享8折" or "专享体验3天", by the ticket's kind. */
    static String valueText(Context context, CouponBean ticket) {
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        switch (ticket.type) {
            case 1:
                return context.getString(R.string.immediately_minus) + df.format(ticket.price) + context.getString(R.string.my_vip_rmb);
            case 2:
                return context.getString(R.string.immediately_discount) + df.format(ticket.discount) + context.getString(R.string.discount);
            case 3:
                return context.getString(R.string.exclusive_experience) + ticket.days + context.getString(R.string.days_unit);
            default:
                return "";
        }
    }
}

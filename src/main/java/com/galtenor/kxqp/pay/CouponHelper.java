package com.galtenor.kxqp.pay;

import android.content.Context;
import android.widget.TextView;

import com.galtenor.kxqp.util.CommonData;
import com.galtenor.kxqp.util.OkNetUtil;
import com.selrinor.da.nui.gesturelock.BaseRecyclerAdapter;
import com.selrinor.da.nui.privacy.Coupon;
import com.selrinor.da.nui.privacy.CouponBean;
import com.selrinor.da.nui.privacy.TicketQueryResult;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import login.LoginController;

/**
 * The user's discount tickets: queried from the server, shown as a tip, and taken to the VIP
 * page.
 */
public class CouponHelper {
    public static final CouponHelper INSTANCE = new CouponHelper();
    public static final CouponHelper instance = INSTANCE;

    public final List<CouponBean> coupons = new ArrayList<>();

    /** The tickets of the last loadConfig. */
    public static final TicketQueryResult defaultInfo = new TicketQueryResult();
    /** The ticket query the purchase dialog reads its tickets from: the last loadConfig's. */
    public static final TicketQueryResult mCpClickReport = defaultInfo;

    /** The tickets of a query result. */
    public static List<CouponBean> queryCoupons(TicketQueryResult result) {
        synchronized (INSTANCE.coupons) {
            return new ArrayList<>(result.tickets);
        }
    }

    /**
     * The first ticket still valid that applies to one of the listed plans (its keys hold the
     * plan's "type_grade", e.g. "102_3"); null when none does.
     */
    public static CouponBean findUsableTicket(BaseRecyclerAdapter<Coupon> plans, List<CouponBean> tickets) {
        for (CouponBean ticket : tickets) {
            List<String> keys = ticket.getSupportedKeys();
            if (!ticket.isApplicable() || keys == null) {
                continue;
            }
            for (Coupon plan : plans.getDatas()) {
                if (keys.contains(plan.getVipType() + "_" + plan.getGrade())) {
                    return ticket;
                }
            }
        }
        return null;
    }

    /**
     * Asks the server for the tickets of the signed-in user (its uid as "rid") and keeps those it
     * returns ("data": a list of {ticket_id, ticket_name, ticket_code, title, type, price,
     * discount, days, start_time, end_time, keys: [..], calendar_group, rule: the offer rule's
     * JSON text}); callback gets the answer either way.
     */
    public void query(final OkNetUtil.Callback callback) {
        JSONObject body = new JSONObject();
        try {
            NativeUserInfoBean user = LoginController.instance.getCachedUserInfo();
            body.put("rid", user == null ? "" : user.getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkNetUtil.getInstance().post(CommonData.multiOpenServerHostUrlSsl + "coupon/list", body.toString(), new OkNetUtil.Callback() {
            @Override
            public void onSuccess(String result) {
                List<CouponBean> list = new ArrayList<>();
                try {
                    JSONArray data = new JSONObject(result).optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        CouponBean bean = new CouponBean();
                        bean.ticketId = item.optString("ticket_id");
                        bean.ticketName = item.optString("ticket_name");
                        bean.ticketCode = item.optString("ticket_code");
                        bean.title = item.optString("title");
                        bean.type = item.optInt("type");
                        bean.price = (float) item.optDouble("price", 0);
                        bean.discount = (float) item.optDouble("discount", 0);
                        bean.days = item.optInt("days");
                        bean.startTime = item.optLong("start_time");
                        bean.endTime = item.optLong("end_time");
                        JSONArray keys = item.optJSONArray("keys");
                        if (keys != null) {
                            bean.applicableKeys = new ArrayList<>();
                            for (int k = 0; k < keys.length(); k++) {
                                bean.applicableKeys.add(keys.optString(k));
                            }
                        }
                        bean.calendarGroup = item.optString("calendar_group", null);
                        bean.setRuleJson(item.optString("rule", null));
                        list.add(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                synchronized (coupons) {
                    coupons.clear();
                    coupons.addAll(list);
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    /** Queries the user's tickets and keeps them in defaultInfo before callback hears the answer. */
    public static void loadConfig(final OkNetUtil.Callback callback) {
        INSTANCE.query(new OkNetUtil.Callback() {
            @Override
            public void onSuccess(String result) {
                synchronized (INSTANCE.coupons) {
                    defaultInfo.tickets.clear();
                    defaultInfo.tickets.addAll(INSTANCE.coupons);
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    /**
     * What a plan of this price costs with the ticket: type 1 takes its amount off, type 2 pays
     * its discount in tenths (8 pays 80%), other kinds (days of access) leave the price. The
     * result may be 0 or less; callers floor it.
     */
    public static double calcDiscount(float price, CouponBean ticket) {
        if (ticket.type == 1) {
            return (double) price - ticket.price;
        } else if (ticket.type == 2) {
            return (double) price * ticket.discount / 10;
        }
        return price;
    }

    /** Sets the plan's price to the given value with at most two decimals ("25", "19.9"). */
    public static void updateCouponPrice(Coupon coupon, double price) {
        coupon.setPrice(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(price));
    }

    /**
     * Uses a ticket without the VIP page, calling onHandled when done; false when the ticket is
     * used on the VIP page, which every ticket is (its key applies it to the order there).
     */
    public static boolean handleTicket(Context context, CouponBean ticket, Runnable onHandled) {
        return false;
    }

    /** The ticket to offer: the first one the user holds, null when none. */
    public static CouponBean getCoupon() {
        synchronized (INSTANCE.coupons) {
            return INSTANCE.coupons.isEmpty() ? null : INSTANCE.coupons.get(0);
        }
    }

    /**
     * Shows the first ticket's name on tipView and returns that ticket; null and no text when
     * the user holds none.
     */
    public CouponBean showDiscountTip(Context context, TextView tipView) {
        CouponBean ticket;
        synchronized (coupons) {
            ticket = coupons.isEmpty() ? null : coupons.get(0);
        }
        if (ticket != null) {
            tipView.setText(ticket.getTicketName());
        }
        return ticket;
    }

    /**
     * The coupon side of opening the VIP page, which the caller's router starts with the ticket:
     * the main screen's offer banner hides while the ticket is taken there.
     */
    public void openVipPage(Context context) {
        PayConfigUtil.getHintManager().showBottomHint(context, false);
    }
}

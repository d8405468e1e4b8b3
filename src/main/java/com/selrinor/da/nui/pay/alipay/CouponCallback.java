/*
 * Handles the reply to a coupon request. When the JSON reply carries code 1, it zeroes the stored
 * coupon id, discount and end time under "random_coupon". A failed request hands its message,
 * prefixed, to PU.access$3500.
 */
package com.selrinor.da.nui.pay.alipay;

import android.content.Context;
import android.text.TextUtils;

import com.selrinor.da.nui.common.SpM;
import com.galtenor.kxqp.util.OkNetUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CouponCallback implements OkNetUtil.Callback {

    final Context context;

    CouponCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(String response) {
        // A null or empty reply leaves the stored coupon untouched.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject root = new JSONObject(response);
                // optInt gives 0 when "code" is missing or not numeric, so such a reply also keeps
                // the coupon. Malformed JSON is caught below with the same result.
                int code = root.optInt("code");
                if (code == 1) {
                    SpM.putInt(context, "random_coupon", "coupon_id", 0);
                    SpM.putFloat(context, "random_coupon", "coupon_discount", 0f);
                    SpM.putLong(context, "random_coupon", "coupon_end_time", 0L);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(String errorMsg) {
        PU.access$3500("scrapRandomCoupon onFailed: " + errorMsg);
    }
}

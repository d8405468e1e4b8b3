/*
 * Network callback for a coupon scrap request. A reply whose JSON code is 1 zeroes the stored
 * random coupon's id, discount and end time in the "random_coupon" prefs, and a failure message is
 * handed to PU.a.
 */
package com.selrinor.da.nui.coupon;

import android.content.Context;
import android.text.TextUtils;

import com.selrinor.da.nui.common.SpM;
import com.galtenor.kxqp.util.OkNetUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponCallback implements OkNetUtil.Callback {

    public final Context context;

    public CouponCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                // optInt reads a missing code as 0, so only an explicit 1 clears the coupon; any
                // other reply leaves the stored coupon in place.
                if (new JSONObject(json).optInt("code") == 1) {
                    SpM.putInt(context, "random_coupon", "coupon_id", 0);
                    SpM.putFloat(context, "random_coupon", "coupon_discount", 0.0f);
                    SpM.putLong(context, "random_coupon", "coupon_end_time", 0L);
                }
            } catch (JSONException e) {
                // Malformed JSON only prints the trace and leaves the prefs untouched.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(String msg) {
        PU.a("scrapRandomCoupon onFailed: " + msg);
    }
}

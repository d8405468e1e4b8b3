package com.galtenor.kxqp.pay;

import android.app.Activity;

import com.selrinor.da.nui.gesturelock.WxPayHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat Pay (type 2) through WxPayHandler: the pay data is the order's WeChat request JSON. Its
 * result (0 paid, 1 left, 2 failed) comes back by broadcast when WeChat returns; when none comes,
 * the screen asks the backend for the order's state on resume.
 */
public class WxPay extends BasePay {
    public static final int TYPE = 2;

    public WxPay() {
        super(TYPE);
    }

    @Override
    public void pay(Activity activity, String payData, final OnPayListener listener) {
        Map<String, Object> attaches = new HashMap<>();
        attaches.put("data", payData);
        WxPayHandler.getInstance(activity).pay(activity, attaches,
                (type, result, payId) -> listener.onPayFinish(type, result, payId));
    }
}

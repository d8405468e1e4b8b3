package com.galtenor.kxqp.pay;

import android.app.Activity;
import android.text.TextUtils;

/**
 * One pay service the app pays through (PayType gives them by type): it takes the pay data the
 * backend made for an order and reports what the service answered.
 */
public abstract class BasePay {
    /** Cycle (automatic renewal) plans carry this order type. */
    public static final String CYCLE_PAY_TYPE = "107";

    /**
     * The end of a payment: type is the pay type, result the service's code (a String for
     * Alipay, 0 paid / 1 left / 2 failed for WeChat Pay), object what the service handed back.
     */
    public interface OnPayListener {
        void onPayFinish(int type, Object result, Object object);
    }

    private final int type;

    protected BasePay(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public abstract void pay(Activity activity, String payData, OnPayListener listener);

    public static boolean isCyclePay(String orderType) {
        return TextUtils.equals(CYCLE_PAY_TYPE, orderType);
    }
}

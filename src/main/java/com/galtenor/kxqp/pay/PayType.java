package com.galtenor.kxqp.pay;

import android.content.Context;

/**
 * The pay services by type: 1 Alipay, 2 WeChat Pay. Other types have no client here.
 */
public class PayType {
    public static final int ALIPAY = AliPay.TYPE;
    public static final int WXPAY = WxPay.TYPE;

    public static BasePay getPayByType(Context context, int type) {
        switch (type) {
            case ALIPAY:
                return new AliPay();
            case WXPAY:
                return new WxPay();
            default:
                return null;
        }
    }

    public static boolean isWxPay(int type) {
        return type == WXPAY;
    }
}

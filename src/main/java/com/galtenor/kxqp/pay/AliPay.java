package com.galtenor.kxqp.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.galtenor.kxqp.util.ThreadUtil;
import com.selrinor.da.nui.util.LogUtil;

import java.util.Map;

/**
 * Alipay (type 1): PayTask blocks while the cashier is open, so it runs on a worker thread; the
 * result map ({resultStatus, result, memo}) comes back on the main thread.
 */
public class AliPay extends BasePay {
    public static final int TYPE = 1;

    public AliPay() {
        super(TYPE);
    }

    @Override
    public void pay(final Activity activity, final String payData, final OnPayListener listener) {
        ThreadUtil.execute(() -> {
            final Map<String, String> result = new PayTask(activity).payV2(payData, true);
            LogUtil.debug("AliPay", "pay: " + result);
            ThreadUtil.runOnUiThread(() -> listener.onPayFinish(TYPE, result.get("resultStatus"), result));
        });
    }
}

package com.selrinor.da.nui.privacy;

import android.app.Activity;
import android.content.Context;

import com.galtenor.kxqp.pay.PayCallBackImpl;
import com.galtenor.kxqp.pay.PayType;
import com.selrinor.da.nui.abi.PayManager;
import com.selrinor.da.nui.ad.model.PayBean;
import com.selrinor.da.nui.gesturelock.PayMoneyInfo;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * The pay engine as the plan dialogs and the coupon screens call it: takes their PayMoneyInfo,
 * pays it through PayManager and passes the result map {type, result, sceneId, object} on. While
 * a WeChat pay is out (its answer may never come back), the pending flags tell the screen to check
 * the order when it resumes.
 */
public class PayLauncher {
    /** A WeChat pay is out; the screens check it on resume. */
    public static boolean wxPayPending;
    public static boolean retryOnResume;
    public static boolean resumeFlag;
    public static boolean payPending;
    public static boolean callbackPending;
    public static boolean PayCallback_ResumeSkipped;
    public static PayMoneyInfo pendingPayInfo;

    private static PayLauncher instance;

    private PayListener payListener;
    private PayCallback payCallback;

    public interface PayListener {
        void onPayFinish(Map<String, Object> map);

        void onCancel();

        void onError(int errcode);
    }

    public interface PayCallback {
        void onProgress(int progress);

        void onCancel();

        void onFinish(Map<String, Object> map);
    }

    public static synchronized PayLauncher getInstance() {
        if (instance == null) {
            instance = new PayLauncher();
        }
        return instance;
    }

    public static boolean isWechatInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
    }

    public void setPayListener(PayListener listener) {
        this.payListener = listener;
    }

    public void setPayCallback(PayCallback callback) {
        this.payCallback = callback;
    }

    public void setWaiting(boolean waiting) {
        PayManager.getInstance().awaitingResult = waiting;
    }

    public void payNormal(Activity activity, int payTypeId, PayMoneyInfo info) {
        pendingPayInfo = info;
        PayManager.getInstance().setCallback(engineCallback());
        PayManager.getInstance().startPay(activity, payTypeId, toPayBean(info));
    }

    public void launchPay(Activity activity, int payTypeId, PayMoneyInfo info) {
        payNormal(activity, payTypeId, info);
    }

    /** Pays by order id outside the app (scene 6). */
    public void payCycle(Context context, String flag, int payTypeId, PayMoneyInfo info) {
        pendingPayInfo = info;
        PayManager.getInstance().setCallback(engineCallback());
        PayManager.getInstance().startSceneFlagPay(context, flag, payTypeId, toPayBean(info));
    }

    public void launchWithOrderId(Context context, String orderId, int payTypeId, PayMoneyInfo info) {
        payCycle(context, orderId, payTypeId, info);
    }

    public void resumePay(Context context, int payTypeId, String flag) {
        PayManager.getInstance().resumePay(context, payTypeId, flag);
    }

    public void resume(Context context, int payTypeId, String flag) {
        resumePay(context, payTypeId, flag);
    }

    public void pay(Context context, Map<String, Object> params, PayCallBackImpl callback) {
        PayManager.getInstance().pay(context, params, callback);
    }

    private PayManager.PayCallback engineCallback() {
        return new PayManager.PayCallback() {
            @Override
            public void onPayStarted(int type) {
                if (PayType.isWxPay(type)) {
                    wxPayPending = true;
                    retryOnResume = true;
                    payPending = true;
                    callbackPending = true;
                }
            }

            @Override
            public void onPayResult(Map<String, Object> map) {
                wxPayPending = false;
                payPending = false;
                if (payListener != null) {
                    payListener.onPayFinish(map);
                }
                if (payCallback != null) {
                    payCallback.onFinish(map);
                }
            }

            @Override
            public void onError(int code) {
                if (payListener != null) {
                    payListener.onError(code);
                }
                if (payCallback != null) {
                    payCallback.onCancel();
                }
            }

            @Override
            public void onCancel() {
                if (payListener != null) {
                    payListener.onCancel();
                }
                if (payCallback != null) {
                    payCallback.onCancel();
                }
            }
        };
    }

    private static PayBean toPayBean(PayMoneyInfo info) {
        PayBean bean = new PayBean(info.getId(), info.getPayPrice(), info.getOriginalPrice(), info.getOrderDesc());
        bean.setFavourableMoney(info.getDiscountPrice());
        bean.setOrderType(info.getType());
        bean.setPayBiJson(info.getReportJson());
        return bean;
    }
}

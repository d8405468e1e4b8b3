package com.selrinor.da.nui.abi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galtenor.kxqp.pay.BasePay;
import com.galtenor.kxqp.pay.PayCallBackImpl;
import com.galtenor.kxqp.pay.PayType;
import com.galtenor.kxqp.util.CommonData;
import com.galtenor.kxqp.util.OkNetUtil;
import com.selrinor.da.nui.ad.model.PayBean;
import com.selrinor.da.nui.gesturelock.WxPayHandler;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.selrinor.da.nui.privacy.PayResultListener;
import com.selrinor.da.nui.util.LogUtil;

import login.LoginController;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay engine. A pay creates the order with the backend (pay/order/create: the plan, the money,
 * the pay method), which answers the order id, the pay type (1 Alipay, 2 WeChat Pay) and the pay
 * data for that service; the service's client (PayType) pays it and the outcome reaches the
 * callback as the map {type, result, sceneId, object}. Scene 6 pays happen outside the app (a pay
 * page by order id), so their outcome, like a WeChat pay that WeChat never answered, is the
 * order's state asked from the backend (pay/order/status): "paid" gives 0, anything else 1.
 */
public class PayManager {
    private static final String TAG = "PayManager";
    public static final int SCENE_ORDER_ID = 6;

    /** A WeChat pay was started; the screen checks its order on resume. */
    public static boolean isWxPay = false;
    /** The screen should resume (check) the pending pay on its next resume. */
    public static boolean needResume = false;
    public static boolean needPayCheck = false;
    public static PayBean pendingBean;

    private static PayManager instance;

    /** A pay is out and its result not yet in. */
    public boolean awaitingResult = false;
    private PayCallback callback;
    private String lastOrderId;

    public interface PayCallback {
        void onPayResult(Map<String, Object> map);

        void onError(int code);

        void onCancel();

        /** The pay service of the order is open now (type 2: WeChat, whose answer may not come). */
        default void onPayStarted(int type) {
        }
    }

    /** Answers the order the backend created: its id, pay type and pay data. */
    interface OrderListener {
        void onOrder(String orderId, int payType, String payData);

        void onFailed(int code);
    }

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public static PayManager getInstance(Context context) {
        return getInstance();
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public String getLastOrderId() {
        return lastOrderId;
    }

    /** Pays the plan of the bean with the pay method payTypeId in the app. */
    public void startPay(final Activity activity, final int payTypeId, final PayBean bean) {
        pendingBean = bean;
        awaitingResult = true;
        createOrder(payTypeId, 0, bean, new OrderListener() {
            @Override
            public void onOrder(String orderId, int payType, String payData) {
                BasePay pay = PayType.getPayByType(activity, payType);
                if (pay == null) {
                    LogUtil.debug(TAG, "startPay: no client for pay type " + payType);
                    fail(-1);
                    return;
                }
                if (PayType.isWxPay(payType)) {
                    isWxPay = true;
                    needResume = true;
                }
                if (callback != null) {
                    callback.onPayStarted(payType);
                }
                pay.pay(activity, payData, (type, result, object) -> finish(type, result, 0, object));
            }

            @Override
            public void onFailed(int code) {
                fail(code);
            }
        });
    }

    /** Pays by order id outside the app (scene 6); the outcome is the order's state. */
    public void startSceneFlagPay(final Context context, String flag, final int payTypeId, final PayBean bean) {
        pendingBean = bean;
        awaitingResult = true;
        createOrder(payTypeId, SCENE_ORDER_ID, bean, new OrderListener() {
            @Override
            public void onOrder(String orderId, int payType, String payData) {
                checkOrder(payType, SCENE_ORDER_ID);
            }

            @Override
            public void onFailed(int code) {
                fail(code);
            }
        });
    }

    /** Reports the pending pay by its order's state, when the screen comes back. */
    public void resumePay(Context context, int payTypeId, String flag) {
        if (TextUtils.isEmpty(lastOrderId)) {
            return;
        }
        checkOrder(PayType.WXPAY, 0);
    }

    /**
     * A direct pay from its order data (cloud phone): "payType" picks the service, Alipay when
     * absent. The callback hears the type, the result as text, the service's object and the id.
     */
    public void pay(final Context context, Map<String, Object> params, final PayCallBackImpl payCallBack) {
        PayBean bean = new PayBean(String.valueOf(params.get("orderId")), String.valueOf(params.get("money")),
                String.valueOf(params.get("money")), String.valueOf(params.get("title")));
        bean.setOrderType(String.valueOf(params.get("orderType")));
        bean.setPayBiJson((String) params.get("payBiJson"));
        Object type = params.get("payType");
        int payTypeId = type instanceof Integer ? (Integer) type : PayType.ALIPAY;
        setCallback(new PayCallback() {
            @Override
            public void onPayResult(Map<String, Object> map) {
                payCallBack.onPayFinish((Integer) map.get("type"), String.valueOf(map.get("result")),
                        map.get("object"), lastOrderId);
            }

            @Override
            public void onError(int code) {
                payCallBack.onError(code);
            }

            @Override
            public void onCancel() {
            }
        });
        if (context instanceof Activity) {
            startPay((Activity) context, payTypeId, bean);
        } else {
            startSceneFlagPay(context, bean.getFlag(), payTypeId, bean);
        }
    }

    /** A WeChat pay from a web page that already holds its order ("data": the WeChat request). */
    public void pay(Activity activity, Map<String, Object> params, final PayResultListener listener) {
        WxPayHandler.getInstance(activity).pay(activity, params, listener::onPayFinish);
    }

    private void createOrder(int payTypeId, int sceneId, PayBean bean, final OrderListener listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("flag", bean.getFlag());
            body.put("batchOrder", bean.getBatchOrder());
            body.put("orderType", bean.getOrderType());
            body.put("needPayMoney", bean.getNeedPayMoney());
            body.put("originMoney", bean.getOriginMoney());
            body.put("payTypeId", payTypeId);
            body.put("sceneId", sceneId);
            body.put("payBiJson", bean.getPayBiJson());
            NativeUserInfoBean user = LoginController.instance.getCachedUserInfo();
            body.put("rid", user == null ? "" : user.getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkNetUtil.getInstance().post(CommonData.userIconServerHostUrlSsl + "pay/order/create", body.toString(),
                new OkNetUtil.Callback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            JSONObject data = json.optJSONObject("data");
                            if (json.optInt("code", -1) != 0 || data == null) {
                                listener.onFailed(json.optInt("code", -1));
                                return;
                            }
                            lastOrderId = data.optString("orderId");
                            listener.onOrder(lastOrderId, data.optInt("payType", PayType.ALIPAY), data.optString("payData"));
                        } catch (Exception e) {
                            LogUtil.debug(TAG, "createOrder: " + e);
                            listener.onFailed(-1);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        LogUtil.debug(TAG, "createOrder failed: " + msg);
                        listener.onFailed(0);
                    }
                });
    }

    private void checkOrder(final int type, final int sceneId) {
        JSONObject body = new JSONObject();
        try {
            body.put("orderId", lastOrderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkNetUtil.getInstance().post(CommonData.userIconServerHostUrlSsl + "pay/order/status", body.toString(),
                new OkNetUtil.Callback() {
                    @Override
                    public void onSuccess(String result) {
                        String status = "";
                        try {
                            JSONObject data = new JSONObject(result).optJSONObject("data");
                            status = data == null ? "" : data.optString("status");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish(type, "paid".equals(status) ? 0 : 1, sceneId, lastOrderId);
                    }

                    @Override
                    public void onFailed(String msg) {
                        finish(type, 2, sceneId, lastOrderId);
                    }
                });
    }

    private void finish(int type, Object result, int sceneId, Object object) {
        awaitingResult = false;
        needResume = false;
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("result", result);
        map.put("sceneId", sceneId);
        map.put("object", object);
        LogUtil.debug(TAG, "finish: " + map);
        if (callback != null) {
            callback.onPayResult(map);
        }
    }

    private void fail(int code) {
        awaitingResult = false;
        if (callback != null) {
            callback.onError(code);
        }
    }
}

/*
 * Starts a WeChat open SDK payment from an order JSON and reports the outcome to a PayCallback.
 * pay reads the order from the "data" entry and sends a PayReq through IWXAPI on a new thread. The
 * result comes back later as a broadcast with action "<package>.action.payresult". The receiver
 * registered in the constructor maps that result to a code and passes it on with the prepay id.
 * The singleton holds the latest callback given to pay, so a later pay call redirects a pending
 * result.
 */
package com.selrinor.da.nui.gesturelock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.selrinor.da.nui.privacy.BasePayHandler;
import com.selrinor.da.nui.privacy.PayCallback;
import com.selrinor.da.nui.util.LogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

public class WxPayHandler extends BasePayHandler {
    public static WxPayHandler instance;
    public Context context;
    public PayCallback payCallback;
    public int payType = 0;
    public HttpURLConnection connection = null;
    /**
     * Maps the result extra to the callback's codes: 0 stays 0, -2 becomes 1, and anything else
     * becomes 2. A missing extra reads as -1 and so gives 2. The first argument to onPayFinish is
     * 2, the same number passed to the superclass.
     */
    public BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Needs both a matching action and a callback, so a result that arrives before any pay
            // call is dropped.
            if (action.equals(context.getPackageName()+".action.payresult") && payCallback != null) {
                int wxRet = intent.getIntExtra("result", -1);
                int result = 0;
                switch (wxRet) {
                    case 0:
                        result = 0;
                        break;
                    case -2:
                        result = 1;
                        break;
                    default:
                        result = 2;
                        break;
                }
                logWx("wxRet = " + wxRet + ", result = " + result);
                String transactionId = intent.getStringExtra("prepayId");
                payCallback.onPayFinish(2, result, transactionId);
            }
        }
    };


    public WxPayHandler(Context context) {
        super(2);
        this.context = context.getApplicationContext();

        // 注册支付结果广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(context.getPackageName()+".action.payresult");
        // With an Activity context, the receiver is registered on the application context, so it
        // is not tied to that activity. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps
        // out.
        if (context instanceof Activity){
            context.getApplicationContext().registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else{
            context.registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }

    }
    public static void log(String msg) {
        LogUtil.info("WxPay", "" + msg);
    }
    public static void logWx(String msg) {
        LogUtil.info("WxPay", "" + msg);
    }

    /**
     * Only the first caller's application context is kept. Later calls return the same instance
     * whatever context they pass.
     */
    public static WxPayHandler getInstance(Context context) {
        if (instance == null) {
            instance = new WxPayHandler(context);
        }
        return instance;
    }

    /**
     * Returns 1 when getInstance() was never called, and -1 for a null map, an empty "data"
     * value or "data" that fails to parse. Otherwise it returns 0.
     */
    public int pay(Activity activity, Map<String, Object> attaches, PayCallback callback) {
        if (instance == null){
            return 1;
        }
        // The callback is set before validation, so even a call that returns -1 replaces the
        // callback the receiver will use.
        this.payCallback = callback;

        if (attaches != null) {
            String data = (String) attaches.get("data");
            if (TextUtils.isEmpty(data)) {
                LogUtil.info("WxPay", "pay: data is empty");
                return -1;
            }

            try {
                JSONObject json = new JSONObject(data);
                // optString gives "" for a missing key, so JSON without these fields still gets
                // sent. Only unparsable JSON returns -1.
                String appId = json.optString("appid");
                String partnerId = json.optString("partnerid");
                String prepayId = json.optString("prepayid");
                String packageValue = json.optString("package");
                String nonceStr = json.optString("noncestr");
                String timeStamp = json.optString("timestamp");
                String sign = json.optString("sign");
                String extData = json.optString("extdata");
                log("fetchWxSignResult: appid = "+ appId + ", partnerid = "+ partnerId + ", prepayid = "+ prepayId +", pkg = "+packageValue +", noncestr = "+ nonceStr+", timestamp = " + timeStamp+", sign = "+sign +", extdata = "+ extData);

                // pay returns 0 as soon as the thread starts. 0 means the request was handed off,
                // and the payment outcome arrives only through the broadcast.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sendPayRequest(appId,partnerId,prepayId,nonceStr,timeStamp,packageValue,sign,extData);
                    }
                }).start();


            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }else {
            log("map is null");
            return -1;
        }
        return 0;
    }

    /**
     * Creates and registers an IWXAPI for the order's appId on every call, then sends the request.
     * The sendReq return value is ignored, so a failed send produces no callback from here.
     */
    public final void sendPayRequest(final String appId, final String partnerId, final String prepayId, final String nonceStr, final  String timeStamp, final String packageValue, final String sign, final String extData) {

        IWXAPI  api = null;
        // 1.获取微信API实例
        api = WXAPIFactory.createWXAPI(context, appId);
        // 2.向微信注册应用
        api.registerApp(appId);

            PayReq payReq = new PayReq();
            payReq.appId = appId;
            payReq.partnerId = partnerId;
            payReq.prepayId = prepayId;
            payReq.nonceStr = nonceStr;
            payReq.timeStamp = timeStamp;
            payReq.packageValue = packageValue;
            payReq.sign = sign;
            // extData is set only when non-empty. The "" that optString gives for a missing key
            // leaves the field unset.
            if (extData != null && extData.length() > 0) {
                payReq.extData = extData;
            }

        // 3.向微信发起支付请求
        api.sendReq(payReq);
    }
}

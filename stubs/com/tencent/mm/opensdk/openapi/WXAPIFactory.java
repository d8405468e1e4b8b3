/*
 * Stand-in for the WeChat open SDK's factory (billing service, plain): its API reports WeChat
 * missing. A pay request is answered as WeChat answers a cashier left without paying (errCode -2):
 * the result goes back by the "<package>.action.payresult" broadcast the app reads it from, with
 * the request's prepay id. Nothing else is sent.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    /** WeChat's errCode for a cashier the user left without paying. */
    public static final int UNPAID = -2;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq) || context == null) {
                    return false;
                }
                Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
                Intent result = new Intent(app.getPackageName() + ".action.payresult")
                        .setPackage(app.getPackageName())
                        .putExtra("result", UNPAID)
                        .putExtra("prepayId", ((PayReq) req).prepayId);
                new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(result));
                return true;
            }
        };
    }
}

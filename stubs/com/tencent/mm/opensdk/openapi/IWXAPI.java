/* Stand-in for the WeChat open SDK's API (billing service, plain): WeChat is never installed here; see WXAPIFactory for what a request gets. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}

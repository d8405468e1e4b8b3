/* Stand-in for the Alipay SDK's H5 pay callback (no registry serves the SDK); never called, as PayTask intercepts nothing. */
package com.alipay.sdk.app;

public interface H5PayCallback {
    void onPayResult(com.alipay.sdk.i.a_2 result);
}

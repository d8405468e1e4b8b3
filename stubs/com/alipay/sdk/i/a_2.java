/* Stand-in for the Alipay SDK's H5 pay result (no registry serves the SDK): b() the result code, a() the return URL. */
package com.alipay.sdk.i;

public class a_2 {
    private final String resultCode;
    private final String returnUrl;

    public a_2(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String b() {
        return resultCode;
    }

    public String a() {
        return returnUrl;
    }
}

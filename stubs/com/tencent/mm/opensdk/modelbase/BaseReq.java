/* Stand-in for the WeChat open SDK's request base (no registry serves the SDK). */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}

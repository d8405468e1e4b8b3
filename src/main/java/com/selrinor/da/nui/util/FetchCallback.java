/*
 * An OkNetUtil callback that holds a VMFU reference; both its success and failure handlers are
 * native.
 */
package com.selrinor.da.nui.util;

import com.galtenor.kxqp.util.OkNetUtil;

public class FetchCallback implements OkNetUtil.Callback {
    public final VMFU manager;
    public FetchCallback(VMFU manager) {
        this.manager = manager;
    }
    @Override
    public native void onSuccess(String resp);

    @Override
    public native void onFailed(String err);

}

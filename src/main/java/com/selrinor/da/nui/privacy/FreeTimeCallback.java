package com.selrinor.da.nui.privacy;

/**
 * The answer of a free-time check: time left, time used up (message says which), or no answer.
 */
public interface FreeTimeCallback {
    void onSuccess();

    void onFreeTimeOut(String message);

    void onError();
}

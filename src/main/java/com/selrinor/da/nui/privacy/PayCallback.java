package com.selrinor.da.nui.privacy;

/**
 * What a pay handler reports when its payment ends: the pay type, the outcome (0 paid, 1 left
 * by the user, 2 failed) and the id the pay service gave the payment.
 */
public interface PayCallback {
    void onPayFinish(int type, int result, String payId);
}

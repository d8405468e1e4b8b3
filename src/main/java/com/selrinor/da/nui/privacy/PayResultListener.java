package com.selrinor.da.nui.privacy;

/**
 * Hears the end of a payment started from a web page: pay type, outcome (0 paid, 1 left by the
 * user, 2 failed) and the order id.
 */
public interface PayResultListener {
    void onPayFinish(int type, int ret, String gameOrderId);
}

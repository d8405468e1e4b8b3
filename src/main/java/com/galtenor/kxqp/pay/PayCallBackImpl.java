package com.galtenor.kxqp.pay;

/**
 * Callback of a direct pay (PayManager.pay): the pay type, the service's result as text, what the
 * service handed back and the order id. Callers override what they need.
 */
public class PayCallBackImpl {
    public void onPayFinish(int payType, String result, Object object, String payId) {
    }

    /** The finish of a pay whose result is a number. */
    public void onPayFinish(int payType, int result, String payId) {
    }

    public void onError(int code) {
    }
}

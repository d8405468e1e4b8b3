package com.galtenor.kxqp.baseinterface;

/**
 * Told the result of a payment through the Oppo SDK. OppoManager.pay answers false (unpaid) and
 * never calls it.
 */
public interface OppoPayCallBack {
}

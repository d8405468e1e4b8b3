package com.galtenor.kxqp.baseinterface;

/**
 * The operations of the Oppo game SDK, once OppoManager has loaded it. This build loads no such
 * SDK (OppoManager.checkLoadSdk does nothing), so no operation is ever called.
 */
public interface IOppoOperate {
}

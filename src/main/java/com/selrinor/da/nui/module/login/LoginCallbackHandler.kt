/*
 * Turns login results posted as messages into the caller's callbacks on the given looper's thread:
 * what 0 runs onSuccess, what 1 runs onFail, and any other value is only logged.
 */
package com.selrinor.da.nui.module.login

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.selrinor.da.nui.util.LogUtil

class LoginCallbackHandler(
    private val onSuccess: (() -> Unit)?,
    private val onFail: (() -> Unit)?,
    looper: Looper,
) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        LogUtil.debug("LoginController", "login callback handle:${msg.what}")
        when (msg.what) {
            0 -> {
                onSuccess?.invoke()
            }

            1 -> {
                onFail?.invoke()
            }
        }
    }
}

package com.galtenor.kxqp.pay

import android.os.CountDownTimer
import com.selrinor.da.nui.util.LogUtil

/**
 * Ticks every second, mirroring the time left into QuavomexIntelligentManager.remainingMillis. On
 * finish it sets that value to 0.
 */
class DiscountCountDownTimer(millisInFuture: Long) :
    CountDownTimer(millisInFuture, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        QuavomexIntelligentManager.remainingMillis = millisUntilFinished
    }

    override fun onFinish() {
        LogUtil.d("QuavomexIntelligent-N", "onFinish: ")
        QuavomexIntelligentManager.remainingMillis = 0L
    }
}

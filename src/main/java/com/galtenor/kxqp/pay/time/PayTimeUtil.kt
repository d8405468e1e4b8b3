package com.galtenor.kxqp.pay.time

import com.galtenor.kxqp.pay.QuavomexIntelligentManager

/**
 * The time left on the current discount, as its countdown keeps it.
 */
object PayTimeUtil {
    @JvmStatic
    fun remainingTime(): Long = QuavomexIntelligentManager.remainingMillis
}

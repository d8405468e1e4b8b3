/*
 * Contract for one push provider: its platform name, checks for whether it is enabled and running,
 * and a suspend registration call tagged with a ProcessSource.
 */
package app.push

import android.content.Context

/**
 * 推送渠道
 */
interface PushChannel {

    /**
     * 平台名
     */
    fun getPlatform(): String

    fun isEnabled(context: Context): Boolean

    fun isRunning(context: Context): Boolean

    suspend fun register(context: Context, type: ProcessSource)
}

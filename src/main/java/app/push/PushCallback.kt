/*
 * Contract for push events: a platform becoming ready, pass-through messages, notification clicks,
 * and notifications being shown or dismissed. Implementers must provide onPlatformReady and
 * onDeeplinkOpened; the other three do nothing by default.
 */
package app.push

import android.app.Activity
import android.content.Context

interface PushCallback {
    /**
     * 渠道给到推送id
     */
    fun onPlatformReady(context: Context, platform: PushPlatform)

    /**
     * passThrough消息
     */
    fun onMessageReceived(message: PushMessage) {}

    /**
     * 从通知栏点击打开
     */
    fun onDeeplinkOpened(activity: Activity, deeplinkInfo: DeeplinkInfo)

    /**
     * 通知被显示
     */
    fun onMessageShown(context: Context, message: PushMessage) {}

    /**
     * 通知被删除
     */
    fun onMessageDismissed(context: Context, message: PushMessage) {}
}

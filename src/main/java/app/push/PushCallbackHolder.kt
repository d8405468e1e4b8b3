/*
 * A single process-wide PushCallback that passes each event on to the one callback given to
 * setCallback. Until a callback is set, every event is dropped without notice. Calling setCallback
 * again replaces the earlier callback, so only the latest one receives events.
 */
package app.push

import android.app.Activity
import android.content.Context
import kotlin.jvm.JvmStatic

object PushCallbackHolder : PushCallback {

    private var callback: PushCallback? = null

    /**
     * JvmStatic lets Java code call setCallback directly on PushCallbackHolder, without going
     * through INSTANCE.
     */
    @JvmStatic
    fun setCallback(callback: PushCallback) {
        this.callback = callback
    }

    override fun onPlatformReady(context: Context, platform: PushPlatform) {
        callback?.onPlatformReady(context, platform)
    }

    override fun onMessageReceived(message: PushMessage) {
        callback?.onMessageReceived(message)
    }

    override fun onDeeplinkOpened(activity: Activity, deeplinkInfo: DeeplinkInfo) {
        callback?.onDeeplinkOpened(activity, deeplinkInfo)
    }

    override fun onMessageShown(context: Context, message: PushMessage) {
        callback?.onMessageShown(context, message)
    }

    override fun onMessageDismissed(context: Context, message: PushMessage) {
        callback?.onMessageDismissed(context, message)
    }
}

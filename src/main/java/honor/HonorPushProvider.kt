/*
 * Push channel built on HonorPushClient. register reads an app id from manifest meta-data. When
 * that id is missing or blank, it reports the platform to PushCallbackHolder with a null token and
 * skips client setup. Otherwise, init is launched on a background dispatcher.
 */
package honor

import android.content.Context
import app.push.ProcessSource
import app.push.ProcessUtils
import app.push.PushCallbackHolder
import app.push.PushChannel
import app.push.PushPlatform
import com.hihonor.push.sdk.HonorPushClient
import coroutine.CoroutineLauncher
import coroutine.DispatcherProvider

class HonorPushProvider : PushChannel {

    override fun getPlatform(): String = "honor"

    /**
     * Enabled and running both mean only that HonorPushClient reports support on this device.
     */
    override fun isEnabled(context: Context): Boolean = isRunning(context)

    override suspend fun register(context: Context, type: ProcessSource) {
        val appId = getAppId(context)
        val available = !appId.isNullOrBlank()
        if (!available) {
            PushCallbackHolder.onPlatformReady(
                context, PushPlatform(
                    name = "honor", token = null, reason = "厂商未上架", version = "7.0.61.303"
                )
            )
            return
        }
        CoroutineLauncher.runOn(DispatcherProvider.background()) {
            HonorPushClient.getInstance().init(context, true)
        }
    }

    override fun isRunning(context: Context): Boolean {
        return HonorPushClient.getInstance().checkSupportHonorPush(context)
    }

    fun getAppId(context: Context): String? {
        return ProcessUtils.getMetaDataString(context, "com.hihonor.push.app_id", "")
    }

    companion object

}

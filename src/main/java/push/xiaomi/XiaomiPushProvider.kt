/*
 * Connects the app to Xiaomi push, though isEnabled always returns false here. isRunning matches
 * devices by manufacturer or by a brand containing xiaomi or redmi. register reads the app id and
 * key from manifest metadata and reports a fixed reason to PushCallbackHolder when either is
 * missing. Otherwise it hands registration to the Mi push SDK on the IO dispatcher and reports
 * nothing itself.
 */
package push.xiaomi

import android.content.Context
import android.os.Build
import app.push.PushCallbackHolder
import app.push.PushChannel
import app.push.PushPlatform
import app.push.ProcessSource
import app.push.ProcessUtils
import coroutine.CoroutineLauncher
import coroutine.DispatcherProvider
import java.util.Locale

class XiaomiPushProvider : PushChannel {
    companion object {
        const val VERSION = "6.0.1"
    }

    override fun getPlatform(): String {
        return "xiaomi"
    }

    override fun isEnabled(context: Context): Boolean {
        return false
    }

    override suspend fun register(context: Context, type: ProcessSource) {
        val appId = ProcessUtils.getMetaDataString(context, "MI_APP_ID")
        val appKey = ProcessUtils.getMetaDataString(context, "MI_APP_KEY")
        if (appId.isNullOrBlank() || appKey.isNullOrBlank()) {
            PushCallbackHolder.onPlatformReady(context, PushPlatform(
                    name = getPlatform(),
                    token = null,
                    reason = "厂商未上架",
                    version = VERSION
            ))
            return
        }
        // Passing applicationContext keeps the caller's context, which may be an Activity, out of
        // the SDK call.
        CoroutineLauncher.runOn(DispatcherProvider.io()) {
            // Register with the Mi push SDK using the app id and key
            com.xiaomi.mipush.sdk.MiPushClient.registerPush(context.applicationContext, appId, appKey)
        }
    }

    override fun isRunning(context: Context): Boolean {
        val brand = Build.BRAND.lowercase(Locale.ENGLISH)
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ENGLISH)
        return manufacturer == "xiaomi" || brand.contains("xiaomi") || brand.contains("redmi")
    }
}

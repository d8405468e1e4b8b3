package vendor

import android.app.Application
import app.push.ProcessSource
import app.push.PushCallback
import app.push.PushCallbackHolder
import app.push.PushChannel
import coroutine.CoroutineLauncher
import coroutine.DispatcherProvider
import com.selrinor.da.nui.util.LogUtil
import honor.HonorPushProvider
import push.huawei.HuaweiPushProvider
import push.xiaomi.XiaomiPushProvider

/**
 * The vendor push channels the app knows. init registers the first channel that is enabled on
 * this device; its result reaches the callback as onPlatformReady.
 */
object PushRegistry {

    private const val TAG = "PushRegistry"

    private val channels: List<PushChannel> = listOf(
        HuaweiPushProvider(),
        XiaomiPushProvider(),
        HonorPushProvider()
    )

    @JvmStatic
    fun setCallback(callback: PushCallback) {
        PushCallbackHolder.setCallback(callback)
    }

    @JvmStatic
    fun init(app: Application) {
        val active = channels.firstOrNull { it.isEnabled(app) }
        LogUtil.info(TAG, "init: active=${active?.getPlatform()}")
        if (active == null) return
        CoroutineLauncher.runOn(DispatcherProvider.io()) {
            active.register(app, ProcessSource.SourceOne)
        }
    }
}

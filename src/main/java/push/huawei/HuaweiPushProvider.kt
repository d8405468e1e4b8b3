/*
 * Registers the app with Huawei push and reports the outcome to PushCallbackHolder as a
 * PushPlatform record. isEnabled equals isRunning, which requires a Huawei manufacturer and an
 * available HMS core. register reads the HMS app id from manifest metadata. A missing id, a
 * returned token or an exception each lead to an onPlatformReady call carrying either the token or
 * a reason.
 */
package push.huawei

import android.content.Context
import android.os.Build
import android.util.Log
import app.push.PushCallbackHolder
import app.push.PushChannel
import app.push.PushPlatform
import app.push.ProcessSource
import app.push.ProcessUtils
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.api.HuaweiMobileServicesUtil
import java.util.Locale

class HuaweiPushProvider : PushChannel {
    companion object {
        const val VERSION = "6.12.0.300"
    }

    override fun getPlatform(): String {
        return "huawei"
    }

    override fun isEnabled(context: Context): Boolean {
        return isRunning(context)
    }

    override suspend fun register(context: Context, type: ProcessSource) {
        try {
            val pushAppId = getAppId(context)
            if (pushAppId.isNullOrBlank()) {
                PushCallbackHolder.onPlatformReady(context, PushPlatform(
                        name = getPlatform(),
                        token = null,
                        reason = "厂商未上架",
                        version = VERSION
                ))
                return
            }
            // Failures from getToken fall into the catch below and are reported with the exception
            // message as the reason.
            val token = HmsInstanceId.getInstance(context).getToken(pushAppId, "HCM")
            PushCallbackHolder.onPlatformReady(context, PushPlatform(
                    name = getPlatform(),
                    token = token,
                    reason = null,
                    version = VERSION
            ))
            Log.e("HuaweiPush", "register: $token")
        } catch (e: Exception) {
            PushCallbackHolder.onPlatformReady(context, PushPlatform(
                    name = getPlatform(),
                    token = null,
                    reason = e.message,
                    version = VERSION
            ))
            Log.e("HuaweiPush", "register: $e")
        }
    }

    override fun isRunning(context: Context): Boolean {
        // Locale.ENGLISH keeps lowercasing independent of the device locale, so the comparison is
        // stable.
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ENGLISH)
        if (manufacturer != "huawei") {
            // 非华为手机
            return false
        }
        // Any nonzero result code, not just one specific error, marks the service as unavailable.
        val errCode = HuaweiMobileServicesUtil.isHuaweiMobileServicesAvailable(context)
        if (errCode != 0) {
            Log.e("HuaweiPush", "华为推送不可用 ErrorCode = $errCode")
            return false
        }
        return true
    }

    // HMS app id from the manifest meta-data
    fun getAppId(context: Context): String? {
        return ProcessUtils.getMetaDataString(context, "com.huawei.hms.client.appid", "appid=")
    }
}

/*
 * Push message model identified by platform name and a pass-through flag, with companion helpers
 * for push JSON. buildMessageJson turns ids and a PushPlatform into a JSON string. parseDeeplink
 * turns a notification payload into a DeeplinkInfo using one shared Gson, created on first use.
 */
package app.push

import android.util.Log
import com.google.gson.Gson
import org.json.JSONObject
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * 推送消息
 */
class PushMessage(
    /**
     * 推送平台名
     */
    @JvmField
    val platform: String,
    val passThrough: Boolean = false
) {
    @JvmField
    var taskId: String? = null

    @JvmField
    var notifyId: String? = null

    @JvmField
    var extraData: String? = null

    /**
     * equals and hashCode use only platform and passThrough, so two messages that differ only in
     * taskId, notifyId or extraData are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushMessage) return false
        if (platform != other.platform) return false
        if (passThrough != other.passThrough) return false
        return true
    }

    override fun hashCode(): Int {
        var result = platform.hashCode()
        // For example, platform "a" with passThrough true gives 31 * 97 + 1 = 3008.
        result = 31 * result + if (passThrough) 1 else 0
        return result
    }

    override fun toString(): String {
        return "PushMessage(platform=$platform, passThrough=$passThrough)"
    }

    companion object {
        private val gsonLazy = lazy { Gson() }

        val gson get() = gsonLazy.value

        /**
         * JvmOverloads gives Java callers an extra overload that leaves out extra.
         */
        @JvmStatic
        @JvmOverloads
        fun buildMessageJson(uqid: String, packageName: String, platform: PushPlatform, extra: JSONObject? = null): String =
            JSONObject().run {
                put("uqid", uqid)
                put("pkgname", packageName)
                put("manufacturer", platform.name)
                // In org.json, putting a null value leaves the key out, so push_id is missing when
                // the token is null.
                put("push_id", platform.token)
                put("push_version", platform.version)
                if (extra != null) {
                    // extra is nested as a JSON object, not as a quoted string.
                    put("extra", extra)
                }
                toString()
            }

        fun parseDeeplink(data: String?): DeeplinkInfo? {
            return try {
                // Null, empty or blank input returns null without calling Gson. Malformed JSON is
                // caught below, logged, and also returns null.
                data?.takeIf { it.isNotBlank() }?.let {
                    gson.fromJson(it, DeeplinkInfo::class.java)
                }
            } catch (e: Exception) {
                Log.e("PushMessage", "parseDeeplink: $e")
                null
            }
        }
    }
}

package app.cloud.codec

import com.android.app.cloud.data.CloudConfig
import com.google.gson.Gson

/**
 * 负责将 JSON 字符串与 CloudConfig 互转。
 */
object CloudConfigCodec {

    /**
     * A single Gson instance is shared. Gson is thread-safe, so both methods may run concurrently.
     */
    val gson = Gson()

    /** JSON → CloudConfig */
    fun parseConfig(json: String): CloudConfig =
        gson.fromJson(json, CloudConfig::class.java)

    /** CloudConfig → JSON */
    fun serializeConfig(config: CloudConfig): String =
        gson.toJson(config)
}

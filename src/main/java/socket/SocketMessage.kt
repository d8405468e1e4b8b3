package socket

import org.json.JSONObject

/**
 * One message of the push connection: its type and its payload text. On the wire each message is
 * one line of JSON, {"type": ..., "data": ...}.
 */
class SocketMessage(val type: String, val data: String?) {

    fun toJson(): String = JSONObject().put("type", type).put("data", data).toString()

    override fun toString(): String = "SocketMessage(type=$type, data=$data)"

    companion object {
        @JvmStatic
        fun fromJson(line: String): SocketMessage {
            val json = JSONObject(line)
            return SocketMessage(json.optString("type"), json.opt("data")?.toString())
        }
    }
}

/*
 * Gson maps a push notification's deeplink JSON into this class, through
 * PushMessage.parseDeeplink. The keys click_url and content fill deeplink and desc. from has no
 * annotation, so it is read from a key named from.
 */
package app.push

import com.google.gson.annotations.SerializedName

/**
 * 推送的deeplink信息
 * @see PushMessage.parseDeeplink
 */
open class DeeplinkInfo {
    @SerializedName("click_url")
    var deeplink: String? = null
    @SerializedName("click_type")
    var clickType: String? = null
    /**
     * id stays 0 when msg_id is missing.
     */
    @SerializedName("msg_id")
    var id: Int = 0
    @SerializedName("title")
    var title: String? = null
    @SerializedName("content")
    var desc: String? = null
    /**
     * 通知来源
     */
    var from: String? = null

    override fun toString(): String {
        return "DeeplinkInfo(deeplink=$deeplink, clickType=$clickType, id=$id, title=$title, desc=$desc, from=$from)"
    }
}

package com.android.socket

import com.google.gson.annotations.SerializedName

/**
 * A notification the push server sends over the connection (the "data" of a "notification"
 * message), with the same keys as a vendor push's deeplink.
 */
class NotificationInfo {
    @SerializedName("msg_id")
    var id: Int = 0
    @SerializedName("title")
    var title: String? = null
    @SerializedName("content")
    var desc: String? = null
    @SerializedName("click_url")
    var deeplink: String? = null
    @SerializedName("click_type")
    var clickType: String? = null

    override fun toString(): String {
        return "NotificationInfo(id=$id, title=$title, desc=$desc, deeplink=$deeplink, clickType=$clickType)"
    }
}

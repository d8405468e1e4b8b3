/*
 * Gson-mapped holder for a tip's title, text, on/off switch and display duration, read from the
 * JSON keys title, desc, switch and show_time.
 */
package com.galtenor.kxqp.model

import com.google.gson.annotations.SerializedName

class WcTipsBean {
    /**标题*/
    @SerializedName("title")
    var title: String? = null

    /**文案*/
    @SerializedName("desc")
    var desc: String? = null

    /**开关*/
    @SerializedName("switch")
    var switch = 0

    /**展示时长*/
    @SerializedName("show_time")
    var showTime = 0
    override fun toString(): String {
        return "WcTipsBean(title=$title, desc=$desc, switch=$switch, showTime=$showTime)"
    }
}

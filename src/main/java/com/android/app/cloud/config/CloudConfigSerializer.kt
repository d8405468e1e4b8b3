/*
 * Converts CloudAppConfigBean objects to and from JSON text through one shared Gson instance held
 * by this object.
 */
package com.android.app.cloud.config

import com.android.app.cloud.data.CloudAppConfigBean
import com.google.gson.Gson

object CloudConfigSerializer {
    private val gson = Gson()

    fun toJson(config: CloudAppConfigBean): String {
        return gson.toJson(config)
    }

    fun fromJson(json: String): CloudAppConfigBean {
        return gson.fromJson(json, CloudAppConfigBean::class.java)
    }

}

package com.example.bytedancebi

import android.util.Log
import com.example.bytedancebi.provider.ParamsProvider
import org.json.JSONObject

/**
 * One analytics event being put together: callers put its parameters with [putKey] and send it
 * with [apply] (the event name), or use [clickView] / [exposureView] for the click and exposure
 * events of a view. A sent event goes to [BiManager]'s record with the common parameters of the
 * [ParamsProvider] and the user properties.
 */
class BiReport {
    private val params = LinkedHashMap<String, Any?>()

    fun putKey(key: String, value: Any?): BiReport {
        params[key] = value
        return this
    }

    /** The parameters put so far (not the common ones), as JSON. */
    val jsonObject: JSONObject
        get() {
            val json = JSONObject()
            for ((key, value) in params) {
                json.put(key, value ?: JSONObject.NULL)
            }
            return json
        }

    fun toJsonString(): String = jsonObject.toString()

    /** Sends the event; nothing is sent while reporting is off. */
    fun apply(event: String) {
        if (!reportEnabled) {
            return
        }
        val all = LinkedHashMap<String, Any?>()
        try {
            paramsProvider?.params?.let { all.putAll(it) }
        } catch (e: Exception) {
            Log.w(TAG, "params provider failed", e)
        }
        all.putAll(params)
        BiManager.record(event, all)
    }

    /** A click on [view] of the screen [activity]. */
    fun clickView(activity: String?, view: String?) {
        putKey("da_activity", activity).putKey("da_view", view).apply("da_click")
    }

    /** A click on [view] of the screen [activity], for the clone [pkg] of user [uid]. */
    fun clickView(activity: String?, view: String?, pkg: String?, uid: String?) {
        if (pkg != null) {
            putKey("da_pkg", pkg)
        }
        if (uid != null) {
            putKey("da_uid", uid)
        }
        clickView(activity, view)
    }

    /** [view] of the screen [activity] was shown. */
    fun exposureView(activity: String?, view: String?) {
        putKey("da_activity", activity).putKey("da_view", view).apply("da_view_exposure")
    }

    companion object {
        private const val TAG = "BiReport"

        @Volatile
        private var paramsProvider: ParamsProvider? = null

        /** Off for one launch when the launcher asks so; on by default. */
        @JvmStatic
        @Volatile
        var reportEnabled: Boolean = true

        /** Whether the user has agreed to the privacy policy. */
        @JvmStatic
        @Volatile
        var agreePrivcy: Boolean = false

        /** Whether the clone being launched is the first one clicked in this run. */
        @JvmStatic
        @Volatile
        var firstClick: Boolean = false

        /** Whether the app was opened from another app rather than from its own icon. */
        @JvmField
        @Volatile
        var launchFromOther: Boolean = false

        @JvmStatic
        fun setParamsProvider(provider: ParamsProvider?) {
            paramsProvider = provider
        }

        @JvmStatic
        fun builder(): BiReport = BiReport()

        @JvmStatic
        fun getInstance(): BiReport = BiReport()

        @JvmStatic
        fun create(): BiReport = BiReport()

        @JvmStatic
        fun newReport(): BiReport = BiReport()

        @JvmStatic
        fun newEvent(): BiReport = BiReport()

        @JvmStatic
        fun get(): BiReport = BiReport()

        @JvmStatic
        fun instance(): BiReport = BiReport()
    }
}

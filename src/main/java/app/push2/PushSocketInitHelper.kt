/*
 * Holds back the push start-up until the device id exists. init reads "app_uuid" from the
 * "user_phone_info" preferences and calls onUidAvailable at once if the value is non-blank.
 * Otherwise it registers a change listener that waits for that key to get a non-blank value.
 * onUidAvailable passes the id to BiManager and starts the socket keep-alive, the vendor push SDK
 * and the notification-permission task, in that order.
 */
package app.push2

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.android.zmpush.NotificationPermissionTask
import com.selrinor.da.nui.util.LogUtil
import com.example.bytedancebi.BiManager

/**
 * 长连接和 delay push 初始化控制器
 */
object PushSocketInitHelper {

    private const val TAG = "PushSocketInitHelper"
    /**
     * Kept in a field because SharedPreferences holds listeners only weakly. It is created once,
     * so repeated init calls re-register the same instance.
     */
    private var listener: SharedPreferences.OnSharedPreferenceChangeListener? = null
    private var initialized = false

    @JvmStatic
    fun init(app: Application) {
        // The device id that DualaidApkInfoUser.pullUUIdFromServer stores.
        val sp = app.getSharedPreferences("user_phone_info", Context.MODE_PRIVATE)
        val uuid = sp.getString("app_uuid", "")
        LogUtil.info(TAG, "init: uqid= $uuid")
        if (uuid.isNullOrBlank()) {
            if (listener == null) listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                val uuid = sp.getString("app_uuid", "")
                LogUtil.info(TAG, "init: key= $key, uqid= $uuid")
                if (key == "app_uuid" && !uuid.isNullOrBlank()) {
                    // Unregisters before continuing, so later writes to app_uuid do not start
                    // everything again.
                    sp.unregisterOnSharedPreferenceChangeListener(listener)
                    onUidAvailable(uuid, app)
                }
            }
            sp.registerOnSharedPreferenceChangeListener(listener)
        } else {
            onUidAvailable(uuid, app)
        }
    }

    @JvmStatic
    fun startWithApp(app: Application) {
        // Marks that preInit was already triggered at app start, so onUidAvailable does not call
        // it again.
        initialized = true
        ManufacturerPushTask.preInit(app)
    }

    private fun onUidAvailable(uuid: String, app: Application) {
        BiManager.setUqid(uuid)
        SocketKeepAliveTask.init(app)
        // ManufacturerPushTask.preInit also ignores repeat calls; this check only avoids its
        // warning log.
        if (!initialized) {
            ManufacturerPushTask.preInit(app)
        }
        ManufacturerPushTask.init(app)

        NotificationPermissionTask.start(app)
    }
}

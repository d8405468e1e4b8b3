package com.android.zmpush

import android.app.Application
import com.android.socket.ZMSocketClient
import com.selrinor.da.nui.util.LogUtil
import org.json.JSONObject
import permission.PermissionUtil
import socket.SocketMessage

/**
 * Tells the push server once per start whether the user lets the app show notifications, so it
 * knows whether a notification can reach this device.
 */
object NotificationPermissionTask {

    private const val TAG = "NotificationPermissionTask"
    private var started = false

    @JvmStatic
    fun start(app: Application) {
        if (started) return
        started = true
        val enabled = PermissionUtil.hasPermission(app, PermissionUtil.NOTIFICATION)
        LogUtil.info(TAG, "start: enabled=$enabled")
        ZMSocketClient.send(SocketMessage("notificationPermission", JSONObject().put("enabled", enabled).toString()))
    }
}

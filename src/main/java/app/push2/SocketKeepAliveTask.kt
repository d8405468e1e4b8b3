/*
 * Opens the long-lived push socket once and routes what arrives on it. init moves the work to the
 * main thread. initInner points ZMSocketClient at CommonData.PUSH_HOST on port 8888, installs a
 * listener and starts the client, and a second call only logs a warning. The listener sends
 * connection changes to analytics, notifications to SocketMessageDispatcher.dispatch with the
 * application as context, and commands to dispatchCommand. startApp sends a "startApp" message
 * whose payload, for pkg "a.b" and uid 3, is {"pkg":"a.b","uid":3}.
 */
package app.push2

import android.app.Application
import android.os.Looper
import com.android.socket.Command
import com.android.socket.NotificationInfo
import com.android.socket.ZMSocketClient
import com.selrinor.da.nui.util.LogUtil
import com.galtenor.kxqp.util.CommonData
import com.galtenor.kxqp.util.ThreadUtil
import stats.AnalyticsTracker
import socket.SocketListener
import socket.SocketMessage
import org.json.JSONException
import org.json.JSONObject

/**
 * 初始化长连接心跳
 */
object SocketKeepAliveTask {

    private val TAG = "SocketKeepAliveTask"
    private var initialized = false

    fun init(app: Application) {
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            ThreadUtil.runOnMainThread { initInner(app) }
        } else {
            initInner(app)
        }
    }

    private fun initInner(application: Application) {
        LogUtil.info(TAG, "initInner: initialized=${initialized}, host=${CommonData.PUSH_HOST}")
        if (initialized) {
            LogUtil.warn(TAG, "SocketKeepAliveTask: initialized")
            return
        }
        // The server and listener are set before start, so the client starts with both in place.
        ZMSocketClient.setServer(CommonData.PUSH_HOST, 8888)
        ZMSocketClient.setListener(SocketKeepAliveListener(application))
        ZMSocketClient.start(application)
        // The flag is set only after start returns; a throw leaves it false so a later init
        // retries.
        initialized = true
    }

    /**
     * JSONObject.put can throw JSONException, and the annotation makes Java callers handle it.
     */
    @Throws(JSONException::class)
    fun startApp(pkg: String, uid: Int) {
        LogUtil.info(TAG, "startApp: pkg=$pkg, uid=$uid")
        val payload = JSONObject()
            .put("pkg", pkg)
            .put("uid", uid)
            .toString()
        ZMSocketClient.send(SocketMessage("startApp", payload))
    }

    private class SocketKeepAliveListener(val app: Application): SocketListener {

        override fun onConnectionChanged(connected: Boolean, reason: String?) {
            AnalyticsTracker.onConnectionChanged(connected, reason)
        }

        override fun onNotification(message: NotificationInfo) {
            SocketMessageDispatcher.dispatch(app, message)
        }

        override fun onCommand(command: Command) {
            SocketMessageDispatcher.dispatchCommand(command)
        }
    }
}

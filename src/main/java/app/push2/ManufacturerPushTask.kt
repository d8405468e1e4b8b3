/*
 * Starts the vendor push SDK once per process and reports which push platform became active. init
 * moves the work onto the main thread. initInner runs preInit first if it has not run yet, so the
 * RegisterListener callback is installed before PushRegistry.init is called. When a platform is
 * ready, the listener sends a "notification" socket message with the device id, package, platform
 * and optional extras, and then records the platform in analytics. Notification clicks reported by
 * the registry go to DeeplinkNavigator. preInit has no thread check and may be called directly, as
 * PushSocketInitHelper.startWithApp does.
 */
package app.push2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import app.push.DeeplinkInfo
import app.push.PushCallback
import app.push.PushMessage
import app.push.PushPlatform
import com.android.socket.ZMSocketClient
import com.selrinor.da.nui.util.LogUtil
import com.galtenor.kxqp.info.DualaidApkInfoUser
import com.galtenor.kxqp.util.ThreadUtil
import stats.AnalyticsTracker
import vendor.PushRegistry
import socket.SocketMessage
import org.json.JSONObject

/**
 * App 入口中调用厂商推送的 SDK
 */
object ManufacturerPushTask {

    private val TAG = "ManufacturerPushTask"
    private var initialized = false
    private var preInited = false
    /**
     * Optional source of extra JSON for the registration message; while it is null, null extras
     * are sent.
     */
    var listener: ExtraProvider? = null

    fun init(app: Application) {
        // An off-main caller only posts initInner, so init returns before setup has happened.
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            ThreadUtil.runOnMainThread { initInner(app) }
        } else {
            initInner(app)
        }
    }

    private fun initInner(app: Application) {
        LogUtil.info(TAG, "initInner: $initialized, $preInited")
        if (initialized) {
            LogUtil.warn(TAG, "ManufacturerPushTask: initialized")
            return
        }
        if (!preInited) preInit(app)
        PushRegistry.init(app)
        // The flag is set only after PushRegistry.init returns, so if that call throws, a later
        // init tries again.
        initialized = true
    }

    fun preInit(app: Application) {
        LogUtil.info(TAG, "preInit: $preInited")
        if (preInited) {
            LogUtil.warn(TAG, "ManufacturerPushTask: preInited")
            return
        }
        // The flag is set before setCallback, so a repeat call logs a warning and returns even if
        // the first setCallback failed.
        preInited = true
        PushRegistry.setCallback(RegisterListener(app))
    }

    private class RegisterListener(private val app: Application): PushCallback {

        /**
         * 当前使用的推送策略
         */
        override fun onPlatformReady(
            context: Context,
            active: PushPlatform
        ) {
            LogUtil.info(TAG, "onRegisterResult: $active, $context")
            // Extras are read when the platform reports ready, not when preInit runs, so a
            // provider set later is still used.
            ZMSocketClient.send(SocketMessage("notification", PushMessage.buildMessageJson(
                    DualaidApkInfoUser.getUqID(context), app.packageName, active, listener?.getExtras()
                )))
            AnalyticsTracker.onPlatformRegistered(active)
        }

        /**
         * 处理推送消息的点击事件
         */
        override fun onDeeplinkOpened(
            activity: Activity,
            deeplinkInfo: DeeplinkInfo
        ) {
            DeeplinkNavigator.navigate(activity, deeplinkInfo)
        }
    }

    interface ExtraProvider {
        fun getExtras(): JSONObject?
    }
}

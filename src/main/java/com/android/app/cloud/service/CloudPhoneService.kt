/*
 * Runs as a started, unbound service that only logs its lifecycle calls and sets
 * LogUtil.logEnabled from a start intent's logEnable extra.
 */
package com.android.app.cloud.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.selrinor.da.nui.util.LogUtil

class CloudPhoneService : Service() {
    private val TAG = "CloudPhoneService"
    override fun onCreate() {
        super.onCreate()
        Log.d(
            TAG, "onCreate: "
        )
    }

    override fun onBind(intent: Intent?): IBinder? {
        Log.d(
            TAG, "onBind: "
        )
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(
            TAG, "onStartCommand: " + intent?.action + ", flags = " + flags + ", startId = " + startId
        )
        // A null intent, or one without the extra, leaves the current LogUtil setting unchanged;
        // checking hasExtra first keeps an absent value from being read as false.
        intent?.let {
            if (it.hasExtra("logEnable")) {
                LogUtil.logEnabled = it.getBooleanExtra("logEnable", false)
                Log.d(
                    TAG, "onStartCommand: logEnable = " + LogUtil.logEnabled
                )
            }

        }
        return super.onStartCommand(intent, flags, startId)
    }
}

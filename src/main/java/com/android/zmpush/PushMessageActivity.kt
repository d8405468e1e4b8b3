package com.android.zmpush

import android.app.Activity
import android.os.Bundle
import app.push.PushCallbackHolder
import app.push.PushMessage
import com.selrinor.da.nui.util.LogUtil

/**
 * Opened by a click on a push notification (zmpush://<package>/message?zmpush=<deeplink json>):
 * hands the message's deeplink to the push callback, which opens its page, and closes.
 */
class PushMessageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent?.data?.getQueryParameter("zmpush")
        val info = PushMessage.parseDeeplink(data)
        LogUtil.info("PushMessageActivity", "onCreate: $info")
        if (info != null) {
            PushCallbackHolder.onDeeplinkOpened(this, info)
        }
        finish()
    }
}

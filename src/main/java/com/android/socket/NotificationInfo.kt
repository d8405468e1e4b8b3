package com.android.socket

import app.push.DeeplinkInfo

/**
 * A notification the push server sends over the connection (the "data" of a "notification"
 * message), with the same keys as a vendor push's deeplink.
 */
class NotificationInfo : DeeplinkInfo()

package app.push2

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.push.DeeplinkInfo
import com.android.socket.Command
import com.android.socket.NotificationInfo
import com.selrinor.da.nui.notification.NotificationHelper
import com.selrinor.da.nui.util.LogUtil
import com.google.gson.Gson
import stats.AnalyticsTracker
import java.net.URISyntaxException
import permission.PermissionUtil

/**
 * 长连接推送消息完成展示前的加工及展示，返回结果上报
 */
object SocketMessageDispatcher {

    @JvmStatic
    @JvmOverloads
    fun dispatch(context: Context, info: NotificationInfo, forceShow: Boolean = false) {
        LogUtil.info(TAG, "dispatch: $info")
        AnalyticsTracker.onNotificationReceived(context, info)
        // Without the permission, the receipt is still tracked, but nothing is shown and
        // onNotificationShown is not reported.
        if (PermissionUtil.hasPermission(context, "android.permission.NOTIFICATION_SERVICE")) {
            showNotification(context, info, forceShow)
        }
    }

    fun dispatchCommand(command: Command) {
        LogUtil.info(TAG, "dispatch: $command")
        AnalyticsTracker.onCommandReceived(command)
    }

    @Throws(URISyntaxException::class)
    private fun getContentIntent(context: Context, info: NotificationInfo): PendingIntent {
        val deeplinkInfo = DeeplinkInfo()
        deeplinkInfo.deeplink = info.deeplink
        deeplinkInfo.clickType = info.clickType
        deeplinkInfo.id = info.id
        deeplinkInfo.title = info.title
        deeplinkInfo.desc = info.desc
        // Marks the click as coming from the long-connection channel, so it can be told apart from
        // vendor pushes.
        deeplinkInfo.from = "长连接"
        // Gson leaves out null fields by default, so a null deeplink is absent from the JSON.
        val json = Gson().toJson(deeplinkInfo)
        // Uri.encode escapes the JSON's braces and quotes, so the whole object is one query value.
        // A malformed string throws URISyntaxException, which reaches the catch in
        // showNotification.
        val intent = Intent.parseUri(
            "zmpush://${context.packageName}/message?zmpush=${Uri.encode(json)}",
            Intent.URI_INTENT_SCHEME
        )
        // Using info.id as the request code keeps different notifications apart. A repeated id
        // updates the existing PendingIntent. Android 12+ requires the mutability flag.
        return PendingIntent.getActivity(context, info.id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    @SuppressLint("MissingPermission")
    private fun showNotification(context: Context, info: NotificationInfo, forceShow: Boolean) {
        try {
            NotificationHelper.Builder()
                .iconName("icon")
                .title(info.title)
                .content(info.desc)
                .id(info.id)
                .importance(NotificationManager.IMPORTANCE_HIGH)
                .forceShow(forceShow)
                .contentIntent(getContentIntent(context, info))
                .defaults(Notification.DEFAULT_ALL)
                .autoCancel(true)
                .show(context)
            AnalyticsTracker.onNotificationShown(context, info, null)
        } catch (e: Throwable) {
            AnalyticsTracker.onNotificationShown(context, info, e.message)
            e.printStackTrace()
            LogUtil.warn(TAG, "showNotification: has exception = $e")
        }
    }

    private const val TAG = "SocketMessageDispatcher"
}

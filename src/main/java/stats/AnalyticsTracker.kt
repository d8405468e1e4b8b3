package stats

import android.content.Context
import app.push.DeeplinkInfo
import app.push.PushPlatform
import com.android.socket.Command
import com.android.socket.NotificationInfo
import com.example.bytedancebi.BiReport

/**
 * The push events of the app's statistics: vendor registration, the connection to the push
 * server, and the receipt, showing and opening of notifications.
 */
object AnalyticsTracker {

    @JvmStatic
    fun onPlatformRegistered(platform: PushPlatform) {
        BiReport.builder()
            .putKey("manufacturer", platform.name)
            .putKey("success", platform.token != null)
            .putKey("reason", platform.reason)
            .putKey("push_version", platform.version)
            .apply("push_register")
    }

    @JvmStatic
    fun onConnectionChanged(connected: Boolean, reason: String?) {
        BiReport.builder()
            .putKey("connected", connected)
            .putKey("reason", reason)
            .apply("push_connection")
    }

    @JvmStatic
    fun onNotificationReceived(context: Context, info: NotificationInfo) {
        BiReport.builder()
            .putKey("msg_id", info.id)
            .apply("push_received")
    }

    /**
     * A null error means the notification was shown.
     */
    @JvmStatic
    fun onNotificationShown(context: Context, info: NotificationInfo, error: String?) {
        BiReport.builder()
            .putKey("msg_id", info.id)
            .putKey("success", error == null)
            .putKey("error", error)
            .apply("push_shown")
    }

    @JvmStatic
    fun onNotificationClicked(data: DeeplinkInfo) {
        BiReport.builder()
            .putKey("msg_id", data.id)
            .putKey("from", data.from)
            .putKey("click_url", data.deeplink)
            .apply("push_clicked")
    }

    @JvmStatic
    fun onCommandReceived(command: Command) {
        BiReport.builder()
            .putKey("name", command.name)
            .apply("push_command")
    }
}

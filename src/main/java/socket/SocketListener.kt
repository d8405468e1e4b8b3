package socket

import com.android.socket.Command
import com.android.socket.NotificationInfo

/**
 * Events of the push connection, delivered on the main thread.
 */
interface SocketListener {
    fun onConnectionChanged(connected: Boolean, reason: String?)

    fun onNotification(message: NotificationInfo)

    fun onCommand(command: Command)
}

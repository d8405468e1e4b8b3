package com.android.socket

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.selrinor.da.nui.util.LogUtil
import org.json.JSONObject
import socket.SocketListener
import socket.SocketMessage
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.Writer
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.charset.StandardCharsets
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

/**
 * The long connection to the push server: one line of JSON per message each way (see
 * [SocketMessage]). It connects on a background thread, sends what was queued, keeps the
 * connection alive with a heartbeat and connects again after a failure. Incoming notifications and
 * commands reach the listener on the main thread.
 */
object ZMSocketClient {

    private const val TAG = "ZMSocketClient"
    private const val CONNECT_TIMEOUT_MS = 3000
    private const val HEARTBEAT_MS = 30_000L
    private const val RETRY_MIN_MS = 2_000L
    private const val RETRY_MAX_MS = 60_000L
    private const val MAX_PENDING = 64

    @Volatile
    private var host: String? = null
    @Volatile
    private var port = 0
    @Volatile
    private var listener: SocketListener? = null
    private val pending = LinkedBlockingDeque<SocketMessage>(MAX_PENDING)
    private var worker: Thread? = null
    private val main by lazy { Handler(Looper.getMainLooper()) }
    private val gson = Gson()

    @JvmStatic
    fun setServer(host: String, port: Int) {
        this.host = host
        this.port = port
    }

    @JvmStatic
    fun setListener(listener: SocketListener?) {
        this.listener = listener
    }

    /**
     * Starts the connection thread unless one is running; the caller never waits for the
     * connection.
     */
    @JvmStatic
    @Synchronized
    fun start(context: Context) {
        if (worker?.isAlive == true) return
        LogUtil.info(TAG, "start: $host:$port")
        worker = Thread({ loop() }, "zm-socket").apply {
            isDaemon = true
            start()
        }
    }

    /**
     * Queues the message; it goes out as soon as the connection is up. A full queue drops it.
     */
    @JvmStatic
    fun send(message: SocketMessage) {
        if (!pending.offer(message)) {
            LogUtil.warn(TAG, "send: queue full, dropped $message")
        }
    }

    private fun loop() {
        var retry = RETRY_MIN_MS
        while (true) {
            val h = host
            if (h.isNullOrBlank()) {
                LogUtil.warn(TAG, "loop: no server")
                return
            }
            try {
                Socket().use { socket ->
                    socket.connect(InetSocketAddress(h, port), CONNECT_TIMEOUT_MS)
                    retry = RETRY_MIN_MS
                    notifyConnection(true, null)
                    val writer = OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8)
                    val reader = Thread({ read(socket) }, "zm-socket-read").apply {
                        isDaemon = true
                        start()
                    }
                    write(writer, reader)
                }
                notifyConnection(false, "closed")
            } catch (e: Exception) {
                LogUtil.warn(TAG, "loop: $e")
                notifyConnection(false, e.message)
            }
            try {
                Thread.sleep(retry)
            } catch (e: InterruptedException) {
                return
            }
            retry = (retry * 2).coerceAtMost(RETRY_MAX_MS)
        }
    }

    /**
     * Writes queued messages and a heartbeat while the reader lives; a message that could not be
     * written goes back to the front of the queue.
     */
    private fun write(writer: Writer, reader: Thread) {
        var lastWrite = System.currentTimeMillis()
        while (reader.isAlive) {
            var message = pending.poll(1, TimeUnit.SECONDS)
            if (message == null) {
                if (System.currentTimeMillis() - lastWrite < HEARTBEAT_MS) continue
                message = SocketMessage("ping", null)
            }
            try {
                writer.write(message.toJson())
                writer.write("\n")
                writer.flush()
                lastWrite = System.currentTimeMillis()
            } catch (e: Exception) {
                if (message.type != "ping") pending.offerFirst(message)
                throw e
            }
        }
    }

    private fun read(socket: Socket) {
        try {
            val reader = BufferedReader(InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))
            while (true) {
                val line = reader.readLine() ?: break
                if (line.isBlank()) continue
                try {
                    onMessage(SocketMessage.fromJson(line))
                } catch (e: Exception) {
                    LogUtil.warn(TAG, "read: bad message $line, $e")
                }
            }
        } catch (e: Exception) {
            LogUtil.warn(TAG, "read: $e")
        } finally {
            try {
                socket.close()
            } catch (ignored: Exception) {
            }
        }
    }

    private fun onMessage(message: SocketMessage) {
        LogUtil.info(TAG, "onMessage: $message")
        when (message.type) {
            "notification" -> {
                val info = gson.fromJson(message.data, NotificationInfo::class.java) ?: return
                main.post { listener?.onNotification(info) }
            }
            "command" -> {
                val json = JSONObject(message.data ?: "{}")
                val command = Command(json.optString("name"), json.opt("params")?.toString())
                main.post { listener?.onCommand(command) }
            }
        }
    }

    private fun notifyConnection(connected: Boolean, reason: String?) {
        main.post { listener?.onConnectionChanged(connected, reason) }
    }
}

/*
 * Stand-in for the app's push server, which can't be had here: a small socket server on the JDK
 * alone, bound to 127.0.0.1 only (port 8888, the port the app names, or any port for tests). Each
 * message is one line of JSON, {"type": ..., "data": ...}, as the app's ZMSocketClient speaks it.
 * It keeps what the app sends (registrations, start reports, heartbeats), answers a heartbeat
 * "ping" with "pong", and sends notifications and commands to every connected app.
 */
package stubs.push;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public final class PushServer implements AutoCloseable {
    public static final int PORT = 8888;

    private final ServerSocket server;
    private final List<Writer> clients = new CopyOnWriteArrayList<>();
    private final List<String> received = new ArrayList<>();

    private PushServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::accept, "push-server");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port). */
    public static PushServer start(int port) throws IOException {
        return new PushServer(port);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The lines the apps sent, oldest first. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    /** Waits up to timeoutMs for a message of the given type and returns its line, or null. */
    public synchronized String awaitMessage(String type, long timeoutMs) throws InterruptedException, JSONException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (String line : received) {
                if (type.equals(new JSONObject(line).optString("type"))) {
                    return line;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    /** Waits up to timeoutMs for an app to connect. */
    public boolean awaitClient(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (clients.isEmpty() && System.currentTimeMillis() < end) {
            TimeUnit.MILLISECONDS.sleep(20);
        }
        return !clients.isEmpty();
    }

    /** Sends a notification (keys msg_id, title, content, click_url, click_type) to every app. */
    public void sendNotification(JSONObject notification) throws JSONException {
        send("notification", notification.toString());
    }

    public void sendCommand(String name, String params) throws JSONException {
        send("command", new JSONObject().put("name", name).put("params", params).toString());
    }

    private void send(String type, String data) throws JSONException {
        String line = new JSONObject().put("type", type).put("data", data).toString() + "\n";
        for (Writer w : clients) {
            try {
                synchronized (w) {
                    w.write(line);
                    w.flush();
                }
            } catch (IOException e) {
                clients.remove(w);
            }
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "push-server-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Writer writer = null;
        try (Socket s = socket) {
            writer = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            clients.add(writer);
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                synchronized (this) {
                    received.add(line);
                    notifyAll();
                }
                if ("ping".equals(new JSONObject(line).optString("type"))) {
                    synchronized (writer) {
                        writer.write(new JSONObject().put("type", "pong").toString() + "\n");
                        writer.flush();
                    }
                }
            }
        } catch (Exception ignored) {
            // the app went away
        } finally {
            if (writer != null) {
                clients.remove(writer);
            }
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}

/*
 * Stand-in routes of the app's backend for sharing the app's apk (VersionManagerExt.shareApk).
 * shareapk.php?chid&md5&len answers an XML listpack: upflag="1" with the upload socket
 * (glist us=host, up=port, umd5) while the server lacks that apk, upflag="0" with the apk's
 * download address (glist gpath) once it has it. The upload socket (127.0.0.1 only) reads the
 * line "len=..;md5=..;chid=..;uflag=..", answers "offset=0" (no partial uploads are kept), then
 * takes the file's bytes until the app closes its side.
 */
package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ShareRoutes {

    /** md5 -> size of the apks uploaded so far. */
    private final Map<String, Integer> uploaded = new ConcurrentHashMap<>();
    private ServerSocket uploadSocket;

    private ShareRoutes() {
    }

    public static void register(BackendServer server) {
        ShareRoutes routes = new ShareRoutes();
        server.route("shareapk.php", call -> routes.shareApk(server, call));
    }

    private BackendServer.Reply shareApk(BackendServer server, BackendServer.Call call) throws IOException {
        String md5 = call.param("md5");
        if (md5 == null || md5.isEmpty()) {
            return BackendServer.Reply.status(400);
        }
        String body;
        if (uploaded.containsKey(md5)) {
            body = "<listpack upflag=\"0\"><glist gpath=\"" + server.baseUrl() + "share/" + md5 + ".apk\" gsize=\""
                    + uploaded.get(md5) + "\" dmd5=\"" + md5 + "\" /></listpack>";
        } else {
            body = "<listpack upflag=\"1\"><glist us=\"127.0.0.1\" up=\"" + uploadPort() + "\" umd5=\"" + md5
                    + "\" /></listpack>";
        }
        return new BackendServer.Reply(200, "text/xml;charset=utf-8", body);
    }

    private synchronized int uploadPort() throws IOException {
        if (uploadSocket == null) {
            uploadSocket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
            Thread thread = new Thread(this::acceptUploads, "share-upload-stand-in");
            thread.setDaemon(true);
            thread.start();
        }
        return uploadSocket.getLocalPort();
    }

    private void acceptUploads() {
        while (true) {
            try (Socket socket = uploadSocket.accept()) {
                InputStream in = socket.getInputStream();
                String header = readLine(in);
                String md5 = field(header, "md5");
                OutputStream out = socket.getOutputStream();
                out.write("offset=0\r\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
                ByteArrayOutputStream file = new ByteArrayOutputStream();
                in.transferTo(file);
                String len = field(header, "len");
                if (md5 != null && len != null && Integer.parseInt(len) == file.size()) {
                    uploaded.put(md5, file.size());
                }
            } catch (IOException | RuntimeException e) {
                if (uploadSocket.isClosed()) {
                    return;
                }
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private static String field(String header, String name) {
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                return part.substring(eq + 1).trim();
            }
        }
        return null;
    }
}

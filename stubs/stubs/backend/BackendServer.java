/*
 * Stand-in for the app's own backend server, which can't be had here: a small HTTP server on the
 * JDK alone (com.sun.net.httpserver) bound to 127.0.0.1 only. It keeps in memory what it is sent
 * and answers the calls the app makes in the shapes its callers parse; sign-in is plain and
 * billing answers unpaid. Every host the app names comes from one setting, the system property
 * SETTING ("backend.url"), which startForApp() points at this server before the app starts.
 * Calls are routed by path (without the leading "/"); an unrouted path is recorded and answered
 * 404. Routes live in small registrar classes (StartRoutes, ...) so later calls are added there.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** The one setting every app host is read from. */
    public static final String SETTING = "backend.url";
    /** What the setting means when nothing has set it. */
    public static final String DEFAULT_URL = "http://127.0.0.1:18080/";

    private static BackendServer forApp;

    /** Answers one routed call. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** One request as the server received it. */
    public static final class Call {
        public final String method;
        /** The path without its leading "/", e.g. "v1/account/info". */
        public final String path;
        public final Map<String, String> query;
        public final String contentType;
        public final String body;
        /** The body's bytes as sent (files in a multipart body). */
        public final byte[] raw;

        Call(String method, String path, Map<String, String> query, String contentType, byte[] raw) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.contentType = contentType == null ? "" : contentType;
            this.body = new String(raw, StandardCharsets.UTF_8);
            this.raw = raw;
        }

        /** Query parameters, plus the form fields of a form-encoded body. */
        public Map<String, String> params() {
            Map<String, String> all = new LinkedHashMap<>(query);
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                all.putAll(decodeForm(body));
            }
            return all;
        }

        public String param(String name) {
            return params().get(name);
        }

        /** The body read as a JSON object; an empty map when it is none. */
        public Map<String, Object> json() {
            return Json.parseObject(body);
        }

        @Override
        public String toString() {
            return method + " /" + path + " " + query + " " + body;
        }
    }

    /** What a handler answers: a status and a body. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final String body;
        /** A body of bytes (a file); null when the body is the text. */
        public byte[] bytes;

        public Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply bytes(String contentType, byte[] bytes) {
            Reply reply = new Reply(200, contentType, "");
            reply.bytes = bytes;
            return reply;
        }

        public static Reply json(Object value) {
            return new Reply(200, "application/json;charset=utf-8", Json.write(value));
        }

        public static Reply status(int status) {
            return new Reply(status, "text/plain;charset=utf-8", "");
        }
    }

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Store store = new Store();
    private HttpServer server;
    private ExecutorService executor;

    public BackendServer() {
        StartRoutes.register(this);
        AccountRoutes.register(this);
        UserEditRoutes.register(this);
        PrivacyRoutes.register(this);
        ScreensRoutes.register(this);
        PayRoutes.register(this);
        ShareRoutes.register(this);
        VipExchangeRoutes.register(this);
        UnionOrderRoutes.register(this);
        CloudRoutes.register(this);
        WhiteListRoutes.register(this);
        AbiRoutes.register(this);
        ForgetPwdRoutes.register(this);
        AdRoutes.register(this);
        PageRoutes.register(this);
    }

    public Handler handler(String path) {
        return routes.get(path);
    }

    public BackendServer route(String path, Handler handler) {
        routes.put(path, handler);
        return this;
    }

    public Store store() {
        return store;
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public synchronized BackendServer start(int port) throws IOException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /**
     * Starts the stand-in once per JVM and points the setting at it, so the app's hosts lead
     * here. Call it before the app starts (tests, the start command). A setting given beforehand
     * keeps its port, on 127.0.0.1 whatever host it names; otherwise a free port is taken.
     */
    public static synchronized BackendServer startForApp() {
        if (forApp != null) {
            return forApp;
        }
        int port = 0;
        String preset = System.getProperty(SETTING);
        if (preset != null && !preset.isEmpty()) {
            port = Math.max(URI.create(preset).getPort(), 0);
        }
        try {
            forApp = new BackendServer().start(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start on port " + port, e);
        }
        System.setProperty(SETTING, forApp.baseUrl());
        return forApp;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            Call call = new Call(exchange.getRequestMethod(), path, decodeForm(uri.getRawQuery()),
                    exchange.getRequestHeaders().getFirst("Content-Type"), readBody(exchange.getRequestBody()));
            store.record(call);
            Handler handler = routes.get(path);
            reply = handler == null ? Reply.status(404) : handler.handle(call);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain;charset=utf-8", String.valueOf(e));
        }
        byte[] bytes = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}

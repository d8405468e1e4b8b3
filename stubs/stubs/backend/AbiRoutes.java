/*
 * Part of the stand-in for the app's own backend server, which can't be had here (see
 * BackendServer): the 32/64-bit assistant's calls. Its download info (PlatformChecker) names the
 * assistant's APK on this server, and that path serves a placeholder body in its place. That
 * download info is seed data of this stand-in, made up here.
 */
package stubs.backend;

import java.util.LinkedHashMap;
import java.util.Map;

final class AbiRoutes {
    static final String APK_PATH = "apiservice/app/assistantApk";

    private AbiRoutes() {
    }

    static void register(BackendServer server) {
        server.route("apiservice/app/assistantInfo", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("downloadUrl", server.baseUrl() + APK_PATH);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 0);
            reply.put("msg", "success");
            reply.put("data", data);
            return BackendServer.Reply.json(reply);
        });
        server.route(APK_PATH, call -> new BackendServer.Reply(200, "application/vnd.android.package-archive",
                "placeholder of the assistant's apk"));
    }
}

/*
 * Part of the stand-in for the app's own backend server, which can't be had here (see
 * BackendServer): the privacy part's calls. The 32/64-bit config (ConfigRequester): which apps have
 * a build for the other ABI; the stand-in offers none. (The safe phone's SMS code goes through
 * v1/Sms/sendMsg, served by AccountRoutes.)
 */
package stubs.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

final class PrivacyRoutes {

    private PrivacyRoutes() {
    }

    static void register(BackendServer server) {
        server.route("apiservice/app/multiApkConfig", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("apkList", new ArrayList<>());
            data.put("packageNames", new ArrayList<>());
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 0);
            reply.put("msg", "success");
            reply.put("data", data);
            return BackendServer.Reply.json(reply);
        });
    }
}

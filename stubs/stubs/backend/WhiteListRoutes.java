/*
 * Part of the stand-in for the app's own backend server, which can't be had here (see
 * BackendServer): the clones' white list (apiservice/app/appWhiteList, which WPM posts when the
 * network comes back). The body is the request JSON in Base64 ({"list": [{pkg, signMd5, apkMd5}],
 * "swl": 1}); the stand-in keeps the last one and answers it back as the list.
 */
package stubs.backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public final class WhiteListRoutes {

    /** The last white-list request, decoded; null before one came. */
    public static volatile Map<String, Object> lastWhiteListRequest;

    private WhiteListRoutes() {
    }

    public static void register(BackendServer server) {
        server.route("apiservice/app/appWhiteList", call -> {
            String json = new String(Base64.getMimeDecoder().decode(call.body.trim()), StandardCharsets.UTF_8);
            lastWhiteListRequest = Json.parseObject(json);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 0);
            reply.put("msg", "success");
            reply.put("data", lastWhiteListRequest);
            return BackendServer.Reply.json(reply);
        });
    }
}

/*
 * Part of the stand-in for the app's own backend server, which can't be had here (see
 * BackendServer): the calls the app's start path makes. The user id service (gw/user/...), the
 * account info (v1/account/info), the splash's new-user report (its ad config: AdRoutes), and the start
 * config (v1/sys/config, seed data: the service phone and hours, whether the cloud phone is offered
 * and the install-type test group). Shapes follow
 * the beans the callers parse (UserBean for account info; ResponseData/UUIDBean, NewUserBean and
 * ADBean).
 */
package stubs.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StartRoutes {

    private StartRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store();

        // The user id of a device: the same device always gets the same id.
        server.route("gw/user/get-userid-by-product", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uuid", store.uuidFor(deviceKey(call)));
            return BackendServer.Reply.json(uuidReply(data));
        });

        server.route("gw/user/update-info-by-userid", call -> {
            store.uuidInfo.put(store.uuidFor(deviceKey(call)), call.json());
            return BackendServer.Reply.json(uuidReply(null));
        });

        // No token: not logged in (1004, which the app clears silently). A token this server
        // never issued: the login has lapsed (1006). Otherwise the account, code 200.
        server.route("v1/account/info", call -> {
            String token = call.param("access_token");
            Map<String, Object> reply = new LinkedHashMap<>();
            if (token == null || token.isEmpty()) {
                reply.put("code", 1004);
                reply.put("msg", "not logged in");
            } else if (store.account(token) == null) {
                reply.put("code", 1006);
                reply.put("msg", "login expired");
            } else {
                reply.put("code", 200);
                reply.put("msg", "success");
                reply.put("data", store.account(token));
            }
            return BackendServer.Reply.json(reply);
        });

        // The splash reports the device; the first report makes it a new user.
        server.route("logs/device_users/create", call -> {
            Map<String, String> params = call.params();
            String meid = params.getOrDefault("meid", "0");
            boolean[] created = {false};
            Map<String, Object> device = store.devices.computeIfAbsent(meid, key -> {
                created[0] = true;
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("create_time", System.currentTimeMillis() / 1000);
                record.put("jpush_alias", store.uuidFor("meid:" + key));
                List<String> tags = new ArrayList<>();
                tags.add(params.getOrDefault("channel", "unknown"));
                record.put("jpush_tag", tags);
                return record;
            });
            Map<String, Object> data = new LinkedHashMap<>(device);
            data.put("is_new_user", created[0] ? 1 : 0);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 200);
            reply.put("msg", "success");
            reply.put("data", data);
            return BackendServer.Reply.json(reply);
        });

        // The app's start config (config.ConfigBootstrap): seed data, the service phone and hours.
        server.route("v1/sys/config", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("customer_phone", "400-000-0000");
            data.put("customer_reception", "客服工作时间：\\n周一至周日 9:00-21:00");
            // Seed data: the cloud phone is offered (CloudModeChecker); the app is in no install-type
            // test group (AbTestUtil).
            data.put("cloud_mode", 1);
            data.put("install_type_test", 0);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 200);
            reply.put("msg", "success");
            reply.put("data", data);
            return BackendServer.Reply.json(reply);
        });
    }

    /** What tells one device from another in a user id request. */
    private static String deviceKey(BackendServer.Call call) {
        Map<String, Object> body = call.json();
        for (String key : new String[]{"deviceId", "device_id", "oaid"}) {
            Object value = body.get(key);
            if (value != null && !String.valueOf(value).isEmpty()) {
                return key + ":" + value;
            }
        }
        return "unknown";
    }

    private static Map<String, Object> uuidReply(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("msg", "success");
        reply.put("data", data);
        return reply;
    }
}

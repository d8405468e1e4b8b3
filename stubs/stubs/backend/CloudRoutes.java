/*
 * Part of the stand-in for the app's own backend server, which can't be had here (see
 * BackendServer): the cloud phone's calls. Tokens (token/gettoken, AES bodies both ways like the
 * app's other encrypted calls), the engine calls (engine/...: update check, engine info, directory
 * usage, reset), the regions (region/getlist, region/reportping), the space resets (space/reset,
 * cloud/delspace) and the cloud price list (page/cloud_price_list). It keeps the tokens it issued
 * per cloud phone; every call, the ping reports and resets among them, stays in the server's
 * record of calls. The only region is this server's own address. Billing is plain: the price list
 * only lists plans, and paying goes through the pay stand-ins, which answer unpaid. Its cloud plans
 * are seed data of this stand-in, made up here.
 */
package stubs.backend;

import com.selrinor.da.nui.util.enc.AES;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class CloudRoutes {

    /** The one region: this server's own address. */
    static final int REGION_ID = 1;

    private CloudRoutes() {
    }

    public static void register(BackendServer server) {
        // Token issued per cloud phone ("<c_rid>/<phone_id>").
        Map<String, String> tokens = new ConcurrentHashMap<>();
        AtomicInteger nextToken = new AtomicInteger(1);

        server.route("token/gettoken", call -> {
            Map<String, Object> request = Json.parseObject(AES.decrypt(call.body.trim()));
            String token = "ct" + nextToken.getAndIncrement();
            tokens.put(phoneKey(request), token);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", token);
            return new BackendServer.Reply(200, "text/plain;charset=utf-8", AES.encrypt(Json.write(reply(0, data))));
        });

        server.route("engine/checkupdate", call -> ok(engineInfo(call.json())));

        // Code 2 when no token was issued for the cloud phone (the app refreshes it and asks again).
        server.route("engine/getinfo", call -> {
            Map<String, Object> request = call.json();
            if (!tokens.containsKey(phoneKey(request))) {
                return BackendServer.Reply.json(reply(2, null));
            }
            return ok(engineInfo(request));
        });

        server.route("engine/dirused", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("launch_uid", call.json().get("launch_uid"));
            data.put("used", 0);
            return ok(data);
        });

        // The resets are kept as received (the server's record of calls); the icon service's
        // removal answers 1 when done, the engine calls 0.
        BackendServer.Handler reset = call ->
                BackendServer.Reply.json(reply(call.path.equals("cloud/delspace") ? 1 : 0, "done"));
        server.route("engine/reset", reset);
        server.route("space/reset", reset);
        server.route("cloud/delspace", reset);

        server.route("region/getlist", call -> {
            List<Object> regions = new ArrayList<>();
            Map<String, Object> region = new LinkedHashMap<>();
            region.put("regionId", REGION_ID);
            List<Object> ips = new ArrayList<>();
            ips.add(InetAddress.getLoopbackAddress().getHostAddress());
            region.put("ipList", ips);
            regions.add(region);
            return ok(regions);
        });

        // Picks the IP with the lowest average of the delays that answered (>= 0); code 3 when
        // none answered.
        server.route("region/reportping", call -> {
            Map<String, Object> best = null;
            for (Object r : list(call.json().get("regions"))) {
                Map<?, ?> regionPing = (Map<?, ?>) r;
                for (Object p : list(regionPing.get("pingList"))) {
                    Map<?, ?> item = (Map<?, ?>) p;
                    int sum = 0;
                    int count = 0;
                    for (Object delay : list(item.get("pingDelay"))) {
                        int d = ((Number) delay).intValue();
                        if (d >= 0) {
                            sum += d;
                            count++;
                        }
                    }
                    if (count > 0 && (best == null || sum / count < (int) best.get("ping_avg"))) {
                        best = new LinkedHashMap<>();
                        best.put("regionId", ((Number) regionPing.get("regionId")).intValue());
                        best.put("pingIP", item.get("ip"));
                        best.put("ping_avg", sum / count);
                    }
                }
            }
            return best == null ? BackendServer.Reply.json(reply(3, null)) : ok(best);
        });

        server.route("page/cloud_price_list", call -> {
            List<Object> plans = new ArrayList<>();
            plans.add(plan(1, "云手机月卡", 30, "30天云手机使用时长"));
            plans.add(plan(2, "云手机季卡", 78, "90天云手机使用时长"));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 1);
            reply.put("data", plans);
            return BackendServer.Reply.json(reply);
        });
    }

    private static Map<String, Object> engineInfo(Map<String, Object> request) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("launch_uid", request.get("launch_uid"));
        data.put("phone_id", request.get("phone_id"));
        data.put("package", request.get("package"));
        data.put("package_version", request.get("package_version"));
        data.put("pingregid", request.get("pingregid"));
        return data;
    }

    private static Map<String, Object> plan(int id, String name, int price, String desc) {
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("orderId", id);
        plan.put("orderName", name);
        plan.put("orderType", 1);
        plan.put("orderCurrentPrice", price);
        plan.put("orderDsc", desc);
        return plan;
    }

    private static String phoneKey(Map<String, Object> request) {
        return String.valueOf(request.get("c_rid")) + "/" + request.get("phone_id");
    }

    private static List<?> list(Object value) {
        return value instanceof List ? (List<?>) value : new ArrayList<>();
    }

    private static Map<String, Object> reply(int code, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", code == 0 || code == 1 ? "success" : "fail");
        reply.put("data", data);
        return reply;
    }

    private static BackendServer.Reply ok(Object data) {
        return BackendServer.Reply.json(reply(0, data));
    }
}

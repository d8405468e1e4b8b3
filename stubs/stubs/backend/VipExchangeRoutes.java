/*
 * Part of the stand-in for the app's own backend server, which can't be had here (see
 * BackendServer): the VIP exchange for coins. It holds two VIP packages (v1/vip_package/
 * package_list), a coin balance per account (0: the coin engine's tasks are not here, so nobody
 * earns coins) and each account's exchanges (v1/vip_package/exchange_log, newest first, paged).
 * An exchange (v1/vip_package/exchange) answers from what it holds: a known account, a known
 * package, a sign of md5(uid + time + salt) as the app makes it, and enough coins; then the coins
 * are taken and the exchange logged. It grants no VIP time: accounts stay as Store keeps them.
 */
package stubs.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VipExchangeRoutes {

    private static final List<Map<String, Object>> PACKAGES = new ArrayList<>();
    /** Access token -> coins. */
    private static final Map<String, Integer> COINS = new ConcurrentHashMap<>();
    /** Access token -> exchanges, newest first. */
    private static final Map<String, List<Map<String, Object>>> LOGS = new ConcurrentHashMap<>();

    static {
        Object[][] packages = {{1, "月度会员", "30", 3000}, {2, "季度会员", "68", 6800}};
        for (Object[] p : packages) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", p[0]);
            item.put("name", p[1]);
            item.put("image", "");
            item.put("price", p[2]);
            item.put("gold_coin", p[3]);
            PACKAGES.add(item);
        }
    }

    private VipExchangeRoutes() {
    }

    static void register(BackendServer server) {
        server.route("v1/vip_package/package_list", call -> ScreensRoutes.ok(PACKAGES));
        server.route("v1/vip_package/exchange_log", call -> {
            List<Map<String, Object>> all = LOGS.getOrDefault(String.valueOf(call.param("access_token")), new ArrayList<>());
            int rows = Math.max(ScreensRoutes.parse(call.param("rows"), 15), 1);
            int from = (Math.max(ScreensRoutes.parse(call.param("page"), 1), 1) - 1) * rows;
            return ScreensRoutes.ok(new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size()))));
        });
        server.route("v1/vip_package/exchange", call -> {
            String token = call.param("access_token");
            Map<String, Object> account = server.store().account(token);
            if (account == null) {
                return result(401, "请先登录");
            }
            String sign = md5(account.get("uid") + String.valueOf(call.param("time")) + "YOUR_SIGN_SALT");
            if (!sign.equals(call.param("sign"))) {
                return result(403, "签名错误");
            }
            Map<String, Object> pack = null;
            for (Map<String, Object> p : PACKAGES) {
                if (String.valueOf(p.get("id")).equals(call.param("package_id"))) {
                    pack = p;
                }
            }
            if (pack == null) {
                return result(404, "套餐不存在");
            }
            int cost = (Integer) pack.get("gold_coin");
            synchronized (COINS) {
                int coins = COINS.getOrDefault(token, 0);
                if (coins < cost) {
                    return result(400, "金币不足");
                }
                COINS.put(token, coins - cost);
            }
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("name", pack.get("name"));
            log.put("gold_coin", cost);
            log.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
            LOGS.computeIfAbsent(token, t -> new CopyOnWriteArrayList<>()).add(0, log);
            return result(200, "兑换成功");
        });
    }

    private static BackendServer.Reply result(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("desc", message);
        reply.put("message", message);
        reply.put("items", new ArrayList<>());
        return BackendServer.Reply.json(reply);
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

/*
 * Part of the stand-in for the app's own backend server, which can't be had here (see
 * BackendServer): the joint-membership orders (union/order/list, union/order/bind) and the
 * auto-renewal state (pay/cycle/status). Billing is plain: no joint-membership order is bought
 * here, so the list holds only what a test puts in it (addUnionOrder); a bind is always refused,
 * and no auto-renewal is ever on.
 */
package stubs.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UnionOrderRoutes {

    private static final List<Map<String, Object>> UNION_ORDERS = new ArrayList<>();

    private UnionOrderRoutes() {
    }

    public static void register(BackendServer server) {
        server.route("union/order/list", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", "list-1");
            synchronized (UNION_ORDERS) {
                data.put("orders", new ArrayList<>(UNION_ORDERS));
            }
            return PayRoutes.ok(data);
        });

        server.route("union/order/bind", call -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 1);
            reply.put("msg", "bind refused");
            return BackendServer.Reply.json(reply);
        });

        server.route("pay/cycle/status", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cycled", 0);
            data.put("cycled_day", 0);
            data.put("cycled_free", 0);
            data.put("cycled_ad", 0);
            return PayRoutes.ok(data);
        });
    }

    /** Lists a joint-membership order (status 0: can be bound) for the calls that follow. */
    public static void addUnionOrder(String name, String number, int status) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_name", name);
        order.put("order_number", number);
        order.put("button_text", "");
        order.put("status", status);
        synchronized (UNION_ORDERS) {
            UNION_ORDERS.add(order);
        }
    }

    public static void clearUnionOrders() {
        synchronized (UNION_ORDERS) {
            UNION_ORDERS.clear();
        }
    }
}

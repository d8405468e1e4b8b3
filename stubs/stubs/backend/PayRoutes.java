/*
 * Part of the stand-in for the app's own backend server, which can't be had here (see
 * BackendServer): the membership and payment calls. The VIP plans (goods/getBeeGoods), the pay
 * methods for them (pay/config/forgoods), both seed data, order creation (pay/order/create and the apptosdk /
 * apptoh5 variants) and order state (pay/order/status), the purchase records (viplist.php) and the
 * user's tickets (coupon/list) and the free trial (vip/trial). Billing is plain: an order is kept
 * as it was sent, with the account (rid) that sent it, and stays "unpaid" for good; the purchase
 * records list the account's orders, which grant no VIP time. The server hands out no ticket: an
 * account holds only the tickets put in for it (addTicket). No trial is granted.
 * The VIP plans and the pay methods are seed data of this stand-in, made up here.
 */
package stubs.backend;

import com.selrinor.da.nui.util.enc.AES;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayRoutes {

    /** The pay method id WeChat Pay has in the pay-method list; the others are Alipay. */
    static final int WECHAT_PAY_TYPE_ID = 21;

    /** Account uid -> the tickets it holds, in the fields CouponHelper reads. */
    private static final Map<String, List<Map<String, Object>>> TICKETS = new ConcurrentHashMap<>();

    private PayRoutes() {
    }

    public static void register(BackendServer server) {
        Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
        AtomicInteger nextOrder = new AtomicInteger(1);

        server.route("goods/getBeeGoods", call -> ok(plans()));

        server.route("pay/config/forgoods", call -> {
            List<Object> list = new ArrayList<>();
            list.add(payMethod(1, 1, 1, "支付宝"));
            list.add(payMethod(2, WECHAT_PAY_TYPE_ID, 0, "微信支付"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return ok(data);
        });

        BackendServer.Handler create = call -> {
            Map<String, Object> order = new LinkedHashMap<>(call.json());
            String orderId = String.format("SO%08d", nextOrder.getAndIncrement());
            int payType = toInt(order.get("payTypeId")) == WECHAT_PAY_TYPE_ID ? 2 : 1;
            order.put("orderId", orderId);
            order.put("payType", payType);
            order.put("status", "unpaid");
            order.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            orders.put(orderId, order);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderId", orderId);
            data.put("payType", payType);
            data.put("payData", payType == 2 ? wechatRequest(orderId) : "out_trade_no=" + orderId
                    + "&total_amount=" + order.get("needPayMoney"));
            return ok(data);
        };
        server.route("pay/order/create", create);
        server.route("pay/apptosdk/createorder", create);
        server.route("pay/apptoh5/createorder", create);

        server.route("pay/order/status", call -> {
            Object orderId = call.json().get("orderId");
            Map<String, Object> order = orderId == null ? null : orders.get(String.valueOf(orderId));
            if (order == null) {
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("code", 404);
                reply.put("msg", "no such order");
                return BackendServer.Reply.json(reply);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderId", orderId);
            data.put("status", order.get("status"));
            return ok(data);
        });

        // The account's orders, oldest first; the body is AES-encrypted JSON with its rid. No
        // order is paid, so none has a VIP period.
        server.route("viplist.php", call -> {
            String rid = String.valueOf(Json.parseObject(AES.decrypt(call.body.trim())).get("rid"));
            List<Object> records = new ArrayList<>();
            orders.values().stream()
                    .filter(order -> rid.equals(String.valueOf(order.get("rid"))))
                    .sorted((a, b) -> String.valueOf(a.get("orderId")).compareTo(String.valueOf(b.get("orderId"))))
                    .forEach(order -> {
                        Map<String, Object> record = new LinkedHashMap<>();
                        record.put("order_name", planName(order.get("flag")));
                        record.put("pay_date", order.get("date"));
                        record.put("user_vip_start_date", "");
                        record.put("user_vip_end_date", "");
                        records.add(record);
                    });
            return ok(records);
        });

        // The tickets of the account whose rid the body (JSON) names.
        server.route("coupon/list", call -> {
            List<Map<String, Object>> tickets = TICKETS.get(String.valueOf(call.json().get("rid")));
            return ok(tickets == null ? new ArrayList<>() : new ArrayList<>(tickets));
        });

        // The member page's free trial: never granted.
        server.route("vip/trial", call -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 1);
            reply.put("msg", "no trial");
            return BackendServer.Reply.json(reply);
        });
    }

    /**
     * Gives the account with this uid a ticket that takes amount off the plans of the keys
     * ("type_subType", e.g. "102_"), valid from now for a week.
     */
    public static void addTicket(String uid, String ticketId, String name, float amount, List<String> keys) {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> ticket = new LinkedHashMap<>();
        ticket.put("ticket_id", ticketId);
        ticket.put("ticket_name", name);
        ticket.put("ticket_code", "T" + ticketId);
        ticket.put("title", name);
        ticket.put("type", 1);
        ticket.put("price", amount);
        ticket.put("start_time", now - 60);
        ticket.put("end_time", now + 7 * 86400);
        ticket.put("keys", keys);
        TICKETS.computeIfAbsent(uid, key -> new CopyOnWriteArrayList<>()).add(ticket);
    }

    /** The name of the plan with this id, "" for none. */
    private static String planName(Object id) {
        for (Object plan : plans()) {
            if (String.valueOf(id).equals(((Map<?, ?>) plan).get("id"))) {
                return String.valueOf(((Map<?, ?>) plan).get("name"));
            }
        }
        return "";
    }

    /** Seed data: the VIP plans, in the fields of the app's plan bean (Coupon). */
    private static List<Object> plans() {
        List<Object> plans = new ArrayList<>();
        plans.add(plan("1", "连续包月", "107", "15", "15/月", "连续包月", "1"));
        plans.add(plan("2", "1个月", "102", "18", "18/月", "月卡", "2"));
        plans.add(plan("3", "12个月", "102", "98", "8.2/月", "年卡", "3"));
        return plans;
    }

    private static Map<String, Object> plan(String id, String name, String type, String price, String unitPrice,
            String title, String productId) {
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("id", id);
        plan.put("name", name);
        plan.put("type", type);
        plan.put("sub_type", "");
        plan.put("price", price);
        plan.put("unit_price", unitPrice);
        plan.put("price_type", "");
        plan.put("title", title);
        plan.put("sub_title", "");
        plan.put("corner_text", "");
        plan.put("desc", "");
        plan.put("product_id", productId);
        plan.put("grade", "1");
        return plan;
    }

    private static Map<String, Object> payMethod(int typeId, int payTypeId, int isDefault, String name) {
        Map<String, Object> method = new LinkedHashMap<>();
        method.put("typeId", typeId);
        method.put("paySceneId", 0);
        method.put("payTypeId", payTypeId);
        method.put("default", isDefault);
        method.put("payShowName", name);
        method.put("cornerMark", "");
        return method;
    }

    /** What WeChat Pay needs to pay an order, as a JSON text. */
    private static String wechatRequest(String orderId) {
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("appid", "stand-in");
        request.put("partnerid", "stand-in");
        request.put("prepayid", orderId);
        request.put("package", "Sign=WXPay");
        request.put("noncestr", orderId);
        request.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        request.put("sign", "");
        return Json.write(request);
    }

    private static int toInt(Object value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static BackendServer.Reply ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("msg", "success");
        reply.put("data", data);
        return BackendServer.Reply.json(reply);
    }
}

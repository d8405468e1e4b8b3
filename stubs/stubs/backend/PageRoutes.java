/*
 * Part of the stand-in for the app's own backend server, which can't be had here (see
 * BackendServer): the web pages the app opens (page/..., vip/faq, ..., each a plain page with its title only:
 * the texts of the real pages are not in the sources) and the statistics the app sends: the ad
 * counters of StatisticsServiceExt (adstatis.php?cmd=...&data=Base64 of JSON) and the events of
 * UploadstaticData (statis.php, form fields type and data, a JSON array). Both are kept as sent,
 * decoded, in STATISTICS, and answered 200.
 */
package stubs.backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PageRoutes {

    /** The statistics received, oldest first: path, then the fields as decoded. */
    public static final List<Map<String, Object>> STATISTICS = new CopyOnWriteArrayList<>();

    private static final String[][] PAGES = {
            {"page/user_agreement", "用户协议"}, {"page/privacy", "隐私政策"}, {"page/privacy17", "隐私政策"},
            {"page/privacy_summary", "隐私政策摘要"}, {"page/privacy_summary_majia", "隐私政策摘要"},
            {"page/sdk_description", "第三方SDK说明"}, {"page/mjb_sdk_description", "第三方SDK说明"},
            {"page/device_permission", "设备权限说明"}, {"page/mjb_device_permission", "设备权限说明"},
            {"page/in_collection", "个人信息收集清单"}, {"page/mjb_in_collection", "个人信息收集清单"},
            {"page/membership_majia", "会员服务协议"}, {"page/auto_renewal_majia", "自动续费协议"},
            {"page/vip_rights_dialog", "会员权益"}, {"page/marketing_strategy", "营销策略"},
            {"page/app_comment", "应用评价"},
            {"page/customer_service", "在线客服"}, {"page/deduction_guide_", "扣费查询指引"},
            {"page/beian", "备案信息"}, {"vip/faq", "常见问题"}, {"vip/rule", "会员规则"},
            {"v1/question/index", "常见问题"}, {"v1/share_friend/read", "邀请好友"}};

    private PageRoutes() {
    }

    static void register(BackendServer server) {
        for (String[] page : PAGES) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[1]
                    + "</title></head><body><h1>" + page[1] + "</h1></body></html>";
            server.route(page[0], call -> new BackendServer.Reply(200, "text/html;charset=utf-8", html));
        }
        server.route("adstatis.php", call -> {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("path", call.path);
            item.put("cmd", call.param("cmd"));
            String data = call.param("data");
            item.put("data", data == null ? null
                    : Json.parse(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8)));
            STATISTICS.add(item);
            return BackendServer.Reply.json(ok());
        });
        server.route("statis.php", call -> {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("path", call.path);
            item.put("type", call.param("type"));
            item.put("data", Json.parse(call.param("data") == null ? "null" : call.param("data")));
            STATISTICS.add(item);
            return BackendServer.Reply.json(ok());
        });
    }

    private static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("msg", "success");
        return reply;
    }
}

/*
 * Part of the stand-in for the app's own backend server, which can't be had here (see
 * BackendServer): the other screens' calls. The self-update check (chkversion.php, read by
 * ApkXMLReadUtil): one infopack whose upl offers the version the caller already has (the vc the
 * app sends), so no update is offered, until offerVersion publishes a newer one with its apk, which
 * is then served at APK_PATH and named in the upl with its md5 and size (sz). The message centre (v1/message/index) lists the
 * messages posted with postMessage (none at first); article comments (v1/article_comment/index,
 * /create) keep what signed-in users post, per article. Invite rewards record claims and answer
 * from them: v1/share_friend/to takes an invite code's first report (data.is 1) and no repeat;
 * v1/share_friend/receive and v1/share_viporder/receive take one claim of a code per signed-in
 * account (data.is 1, then 0). The days named (seed data: INVITE_DAYS, VIPORDER_DAYS) are only
 * told; no VIP time is granted to any account. The FAQ's feedback page lists
 * three categories (v1/feedback_category/index) and keeps what is sent (v1/feedback/create).
 */
package stubs.backend;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ScreensRoutes {

    private static final List<Map<String, Object>> MESSAGES = new CopyOnWriteArrayList<>();
    private static final Map<String, List<Map<String, Object>>> COMMENTS = new ConcurrentHashMap<>();
    /** Seed data: the VIP days an invite reward and a VIP-order invite reward name. */
    static final int INVITE_DAYS = 3;
    static final int VIPORDER_DAYS = 30;
    /** The claims recorded per reward path: invite codes reported, or "uid:code" claimed. */
    public static final Map<String, java.util.Set<String>> CLAIMS = new ConcurrentHashMap<>();

    /** The feedback categories the FAQ's feedback page offers. */
    private static final List<Map<String, Object>> FEEDBACK_TYPES = new ArrayList<>();
    /** The feedback sent through v1/feedback/create, oldest first. */
    public static final List<Map<String, Object>> FEEDBACK = new CopyOnWriteArrayList<>();

    static {
        String[][] types = {{"1", "分身无法打开", "请先确认原应用可以正常打开，再重新添加分身。"},
                {"2", "账号登录问题", "登录异常时请退出分身后重新登录。"}, {"3", "其他问题", ""}};
        for (String[] type : types) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", type[0]);
            item.put("name", type[1]);
            item.put("automatic_reply", type[2]);
            FEEDBACK_TYPES.add(item);
        }
    }

    /** Where the offered version's apk is served. */
    static final String APK_PATH = "update/app.apk";
    /** The version chkversion.php offers (vc, vn, md5, sz), or null for the caller's own. */
    private static volatile String[] offeredVersion;
    /** The offered version's apk. */
    private static volatile byte[] offeredApk;

    private ScreensRoutes() {
    }

    /** Publishes a version of the app for the update check, as the server's operators would. */
    public static void offerVersion(int versionCode, String versionName, byte[] apk) throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        offeredApk = apk;
        offeredVersion = new String[]{String.valueOf(versionCode), versionName, md5, String.valueOf(apk.length)};
    }

    /** Puts a message in the message centre, as the server's operators would. */
    public static void postMessage(String title, String content) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("title", title);
        message.put("content", content);
        message.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        MESSAGES.add(message);
    }

    /** Takes the messages with the given title out of the message centre, as the server's operators would. */
    public static void withdrawMessages(String title) {
        MESSAGES.removeIf(message -> title.equals(message.get("title")));
    }

    static void register(BackendServer server) {
        server.route("v1/message/index", call -> ok(new ArrayList<>(MESSAGES)));
        server.route("v1/article_comment/index", call -> {
            List<Map<String, Object>> all = COMMENTS.getOrDefault(String.valueOf(call.param("article_id")), new ArrayList<>());
            int rows = parse(call.param("list_rows"), 15);
            int from = (Math.max(parse(call.param("page"), 1), 1) - 1) * rows;
            return ok(new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size()))));
        });
        server.route("v1/article_comment/create", call -> {
            Map<String, Object> account = server.store().account(call.param("access_token"));
            Map<String, Object> data = new LinkedHashMap<>();
            if (account == null || call.param("article_id") == null) {
                data.put("e", 1);
            } else {
                Map<String, Object> comment = new LinkedHashMap<>();
                comment.put("nickname", account.get("name"));
                comment.put("content", call.param("content"));
                comment.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                COMMENTS.computeIfAbsent(call.param("article_id"), id -> new CopyOnWriteArrayList<>()).add(comment);
                data.put("e", 0);
            }
            return ok(data);
        });
        server.route("v1/feedback_category/index", call -> ok(FEEDBACK_TYPES));
        server.route("v1/feedback/create", call -> {
            Map<String, Object> item = new LinkedHashMap<>(call.params());
            FEEDBACK.add(item);
            return ok(item);
        });
        server.route("v1/share_friend/to", call -> reward(call.path, call.param("refer_code"), INVITE_DAYS));
        server.route("v1/share_friend/receive", call -> claim(server, call, INVITE_DAYS));
        server.route("v1/share_viporder/receive", call -> claim(server, call, VIPORDER_DAYS));
        server.route("chkversion.php", call -> {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><infopack><upl");
            String[] offered = offeredVersion;
            attr(xml, "pkg", call.param("pkg"));
            attr(xml, "vc", offered == null ? call.param("vc") : offered[0]);
            if (offered != null) {
                attr(xml, "vn", offered[1]);
                attr(xml, "url", server.baseUrl() + APK_PATH);
                attr(xml, "md5", offered[2]);
                attr(xml, "sz", offered[3]);
            }
            attr(xml, "showDialog", offered == null ? "0" : "2");
            xml.append("/></infopack>");
            return new BackendServer.Reply(200, "text/xml;charset=utf-8", xml.toString());
        });
        server.route(APK_PATH, call -> offeredApk == null ? BackendServer.Reply.status(404)
                : BackendServer.Reply.bytes("application/vnd.android.package-archive", offeredApk));
    }

    /** A signed-in account's claim of an invite code, once per account and code. */
    private static BackendServer.Reply claim(BackendServer server, BackendServer.Call call, int days) {
        Map<String, Object> account = server.store().account(call.param("access_token"));
        String code = call.param("refer_code");
        return reward(call.path, account == null || code == null ? null : account.get("uid") + ":" + code, days);
    }

    /** data.is 1 and the days the first time the key is recorded on the path; 0 otherwise. */
    private static BackendServer.Reply reward(String path, String key, int days) {
        boolean first = key != null && !key.isEmpty()
                && CLAIMS.computeIfAbsent(path, p -> ConcurrentHashMap.newKeySet()).add(key);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is", first ? 1 : 0);
        data.put("day", first ? days : 0);
        return ok(data);
    }

    static BackendServer.Reply ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("msg", "success");
        reply.put("data", data);
        return BackendServer.Reply.json(reply);
    }

    static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void attr(StringBuilder xml, String name, String value) {
        if (value == null) {
            return;
        }
        String escaped = value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        xml.append(' ').append(name).append("=\"").append(escaped).append('"');
    }
}

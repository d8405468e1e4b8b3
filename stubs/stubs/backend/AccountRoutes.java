/*
 * Part of the stand-in for the app's own backend server, which can't be had here (see
 * BackendServer): the account calls. It sends SMS codes (answering them in the reply, as the app
 * checks the code itself), logs in by code and by RSA-encrypted password, registers, resets
 * passwords, answers the personal-info review, and keeps the feedback sent (with its source and
 * pictures, each served back at the address the record names) and lists it back.
 * Sign-in through QQ/WeChat/Weibo is plain: the server refuses it.
 */
package stubs.backend;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

final class AccountRoutes {

    /** Codes one phone number may be sent per run. */
    static final int SMS_LIMIT = 10;
    /** How long a code stays good, as the app counts it. */
    static final long CODE_TTL_MILLIS = 30 * 60 * 1000L;

    private AccountRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store();
        KeyPair keys = newKeyPair();
        String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        SecureRandom random = new SecureRandom();
        // phone -> {code, time}; phone -> codes sent; phone -> password
        Map<String, Object[]> codes = new ConcurrentHashMap<>();
        Map<String, Integer> sent = new ConcurrentHashMap<>();
        Map<String, String> passwords = new ConcurrentHashMap<>();
        // phone -> registration time; the feedback sent, oldest first
        Map<String, String> regTimes = new ConcurrentHashMap<>();
        List<Map<String, Object>> feedback = new CopyOnWriteArrayList<>();

        // The key the app encrypts passwords (and platform tokens) with.
        server.route("v1/sys/getoatuhlogin", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("public_key", publicKey);
            data.put("token", UUID.randomUUID().toString().replace("-", ""));
            return BackendServer.Reply.json(reply(200, "success", null, data));
        });

        // "data" is JSON: phoneNum and position (1 register, 2 login, 3 reset, 4 private space).
        server.route("v1/Sms/sendMsg", call -> {
            Map<String, Object> data = Json.parseObject(call.param("data"));
            String phone = data.get("phoneNum") == null ? "" : String.valueOf(data.get("phoneNum"));
            int position = toInt(data.get("position"));
            if (phone.isEmpty()) {
                return BackendServer.Reply.json(reply(1000, "fail", "手机号码不能为空", null));
            }
            boolean known = hasPhone(store, phone);
            if (position == 1 && known) {
                return BackendServer.Reply.json(reply(1002, "fail", "该手机号已注册", null));
            }
            if (position == 3 && !known) {
                return BackendServer.Reply.json(reply(1003, "fail", "该手机号未注册", null));
            }
            if (sent.merge(phone, 1, Integer::sum) > SMS_LIMIT) {
                return BackendServer.Reply.json(reply(1001, "fail", "今日获取验证码次数已达上限", null));
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, new Object[]{code, System.currentTimeMillis()});
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", code);
            return BackendServer.Reply.json(reply(200, "success", null, reply));
        });

        // Logs in with the code last sent to the phone, making the account on first login.
        server.route("v1/account/loginCode", call -> {
            String phone = call.param("tel");
            Object[] issued = phone == null ? null : codes.get(phone);
            if (issued == null || !issued[0].equals(call.param("code"))) {
                return BackendServer.Reply.json(reply(1000, "fail", "验证码错误", null));
            }
            if (System.currentTimeMillis() - (Long) issued[1] > CODE_TTL_MILLIS) {
                return BackendServer.Reply.json(reply(1000, "fail", "验证码已过期", null));
            }
            codes.remove(phone);
            return BackendServer.Reply.json(reply(200, "success", null, signUp(store, regTimes, phone)));
        });

        server.route("v1/account/loginPwd", call -> {
            String phone = call.param("tel");
            String pwd = decrypt(keys, call.param("pwd"));
            if (phone == null || pwd == null || !pwd.equals(passwords.get(phone))) {
                return BackendServer.Reply.json(reply(1000, "fail", "账号或密码错误", null));
            }
            return BackendServer.Reply.json(reply(200, "success", null, signUp(store, regTimes, phone)));
        });

        server.route("v1/account/register", call -> {
            String phone = call.param("tel");
            String pwd = decrypt(keys, call.param("pwd"));
            if (phone == null || pwd == null) {
                return BackendServer.Reply.json(reply(1000, "fail", "参数错误", null));
            }
            if (passwords.containsKey(phone)) {
                return BackendServer.Reply.json(reply(1002, "fail", "该手机号已注册", null));
            }
            passwords.put(phone, pwd);
            signUp(store, regTimes, phone);
            return BackendServer.Reply.json(reply(200, "success", "注册成功", null));
        });

        server.route("v1/account/backPwd", call -> {
            String phone = call.param("tel");
            String pwd = decrypt(keys, call.param("pwd"));
            if (phone == null || pwd == null) {
                return BackendServer.Reply.json(reply(1000, "fail", "参数错误", null));
            }
            if (!hasPhone(store, phone)) {
                return BackendServer.Reply.json(reply(1003, "fail", "该手机号未注册", null));
            }
            passwords.put(phone, pwd);
            return BackendServer.Reply.json(reply(200, "success", "密码已重置", null));
        });

        // Platform sign-in (QQ/WeChat/Weibo) is not served.
        server.route("oauthuser", call -> BackendServer.Reply.status(403));

        // Personal info of an account: the body is Base64 of JSON with its uid; the data is
        // Base64 of JSON with user_name, phone_num and reg_time.
        server.route("user/info", call -> {
            Map<String, Object> request = Json.parseObject(new String(
                    Base64.getMimeDecoder().decode(call.body.trim()), StandardCharsets.UTF_8));
            String uid = String.valueOf(request.get("uid"));
            for (Map<String, Object> account : store.accounts.values()) {
                if (uid.equals(String.valueOf(account.get("uid")))) {
                    String phone = String.valueOf(account.get("name"));
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("user_name", phone);
                    info.put("phone_num", phone);
                    info.put("reg_time", regTimes.getOrDefault(phone, ""));
                    String data = Base64.getEncoder().encodeToString(Json.write(info).getBytes(StandardCharsets.UTF_8));
                    return BackendServer.Reply.json(reply(200, "success", null, data));
                }
            }
            return BackendServer.Reply.json(reply(1004, "fail", "用户不存在", null));
        });

        // A feedback from the form (multipart: type, content, contact, source, images files).
        server.route("help/reductionfeedback", call -> {
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            multipart(call, fields, files);
            List<String> images = new ArrayList<>();
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                String path = "feedback/" + (feedback.size() + 1) + "_" + (images.size() + 1) + "_" + file.getKey();
                byte[] picture = file.getValue();
                server.route(path, get -> BackendServer.Reply.bytes(contentType(path), picture));
                images.add(server.baseUrl() + path);
            }
            if (fields.getOrDefault("content", "").isEmpty()) {
                return BackendServer.Reply.json(reply(1000, "fail", "反馈内容不能为空", null));
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("type", toInt(fields.get("type")));
            item.put("content", fields.get("content"));
            item.put("contact", fields.getOrDefault("contact", ""));
            item.put("source", toInt(fields.get("source")));
            item.put("status", 0);
            item.put("replyContent", "");
            item.put("replySubText", "");
            item.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            item.put("images", String.join("|", images));
            feedback.add(item);
            return BackendServer.Reply.json(reply(200, "success", null, null));
        });

        // The feedback records, newest first.
        server.route("help/reductionfeedbacklist", call -> {
            List<Map<String, Object>> list = new ArrayList<>(feedback);
            Collections.reverse(list);
            return BackendServer.Reply.json(reply(200, "success", null, list));
        });
    }

    private static Map<String, Object> reply(int code, String msg, String error, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        if (error != null) {
            reply.put("error", error);
        }
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    /** Makes (or finds) the account of a phone number, noting when it was first made. */
    private static Map<String, Object> signUp(Store store, Map<String, String> regTimes, String phone) {
        regTimes.computeIfAbsent(phone, key -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return store.signUp(phone);
    }

    /** The text fields of a multipart body and its file parts (file name -> content). */
    private static void multipart(BackendServer.Call call, Map<String, String> fields, Map<String, byte[]> files) {
        int b = call.contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + call.contentType.substring(b + 9).replace("\"", "").trim();
        // Read byte for byte (ISO-8859-1) so the files' bytes survive the split.
        String body = new String(call.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                files.put(fileName, value.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name != null) {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String contentType(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif" : "image/jpeg";
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    /** Whether an account was made for the phone number (accounts are named by it). */
    private static boolean hasPhone(Store store, String phone) {
        for (Map<String, Object> account : store.accounts.values()) {
            if (phone.equals(account.get("name"))) {
                return true;
            }
        }
        return false;
    }

    private static int toInt(Object value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The password the app encrypted with the public key (RSA/PKCS#1, Base64), or null. */
    private static String decrypt(KeyPair keys, String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(base64));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}

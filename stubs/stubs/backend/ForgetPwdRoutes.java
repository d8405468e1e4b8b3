/*
 * Part of the stand-in for the app's own backend server, which can't be had here (see
 * BackendServer): the old account call that sends an SMS code for the lock password
 * (user/identifycode). The body is AES-encrypted JSON (phoneNum, type); the reply is AES-encrypted
 * JSON with status 1 and flag 0 and the code (the app checks the code itself), flag 1 once the
 * number has had AccountRoutes.SMS_LIMIT codes, flag 2 when no account has the number. No SMS is
 * sent: lastCode gives the code the message would carry.
 */
package stubs.backend;

import com.selrinor.da.nui.util.enc.AES;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ForgetPwdRoutes {

    /** Phone -> the last code sent to it. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** Phone -> codes sent this run. */
    private static final Map<String, Integer> SENT = new ConcurrentHashMap<>();

    private ForgetPwdRoutes() {
    }

    static void register(BackendServer server) {
        SecureRandom random = new SecureRandom();
        server.route("user/identifycode", call -> {
            Map<String, Object> request = Json.parseObject(AES.decrypt(call.body.trim()));
            String phone = request.get("phoneNum") == null ? "" : String.valueOf(request.get("phoneNum"));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("status", phone.isEmpty() ? "0" : "1");
            if (!phone.isEmpty()) {
                if (!hasPhone(server.store(), phone)) {
                    reply.put("flag", "2");
                } else if (SENT.merge(phone, 1, Integer::sum) > AccountRoutes.SMS_LIMIT) {
                    reply.put("flag", "1");
                } else {
                    String code = String.format("%06d", random.nextInt(1000000));
                    CODES.put(phone, code);
                    reply.put("flag", "0");
                    reply.put("code", code);
                }
            }
            return new BackendServer.Reply(200, "text/plain;charset=utf-8", AES.encrypt(Json.write(reply)));
        });
    }

    /** The last code sent to the phone (what its SMS would carry), or null. */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    private static boolean hasPhone(Store store, String phone) {
        for (Map<String, Object> account : store.accounts.values()) {
            if (phone.equals(account.get("name"))) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Part of the stand-in for the app's own backend server, which can't be had here (see
 * BackendServer): saving the personal info edited on UserInfoEditActivity. It shares user/info
 * with AccountRoutes' personal-info review: a body that is AES-encrypted JSON (nickname, sex,
 * birthday, province, city, job and the account's rid) is an edit, kept on the account whose uid
 * is the rid and answered {"flag":1} ({"flag":0} for no such account); any other body goes to
 * the review.
 */
package stubs.backend;

import com.selrinor.da.nui.util.enc.AES;

import java.util.Collections;
import java.util.Map;

public final class UserEditRoutes {

    private static final String[] FIELDS = {"nickname", "sex", "birthday", "province", "city", "job"};

    private UserEditRoutes() {
    }

    static void register(BackendServer server) {
        BackendServer.Handler review = server.handler("user/info");
        server.route("user/info", call -> {
            Map<String, Object> edit = edit(call.body);
            if (edit == null) {
                return review == null ? BackendServer.Reply.status(404) : review.handle(call);
            }
            Map<String, Object> account = account(server.store(), String.valueOf(edit.get("rid")));
            if (account != null) {
                for (String field : FIELDS) {
                    account.put(field, edit.get(field));
                }
            }
            return BackendServer.Reply.json(Collections.singletonMap("flag", account == null ? 0 : 1));
        });
    }

    /** The edit a body carries (AES-encrypted JSON with the account's rid), or null. */
    private static Map<String, Object> edit(String body) {
        try {
            Map<String, Object> edit = Json.parseObject(AES.decrypt(body.trim()));
            return edit != null && edit.containsKey("rid") ? edit : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The account with this uid, or null. */
    public static Map<String, Object> account(Store store, String uid) {
        for (Map<String, Object> account : store.accounts.values()) {
            if (uid.equals(String.valueOf(account.get("uid")))) {
                return account;
            }
        }
        return null;
    }
}

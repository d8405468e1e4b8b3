/*
 * Part of the stand-in for the app's own backend server, which can't be had here (see
 * BackendServer): what the server keeps in memory while it runs. Every call it received, the
 * user ids it issued per device, the devices reported as new users, and the accounts. An account
 * is plain: grade "0", no VIP and no ad-free time; sign-in routes create one with signUp.
 */
package stubs.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class Store {

    private final List<BackendServer.Call> received = new CopyOnWriteArrayList<>();
    /** Device key -> the user id issued for it. */
    final Map<String, String> uuids = new ConcurrentHashMap<>();
    /** User id -> the last device info sent for it. */
    final Map<String, Map<String, Object>> uuidInfo = new ConcurrentHashMap<>();
    /** Device id (meid) -> its new-user record. */
    final Map<String, Map<String, Object>> devices = new ConcurrentHashMap<>();
    /** Access token -> account, keyed as the account-info bean's fields. */
    final Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(10001);

    void record(BackendServer.Call call) {
        received.add(call);
    }

    /** The calls received on a path (without the leading "/"), oldest first. */
    public List<BackendServer.Call> received(String path) {
        List<BackendServer.Call> calls = new ArrayList<>();
        for (BackendServer.Call call : received) {
            if (call.path.equals(path)) {
                calls.add(call);
            }
        }
        return calls;
    }

    /** The user id for a device, issuing one the first time the device asks. */
    String uuidFor(String deviceKey) {
        return uuids.computeIfAbsent(deviceKey, key -> UUID.randomUUID().toString().replace("-", ""));
    }

    /** Creates a plain account for a phone number, or returns the one it already has. */
    public synchronized Map<String, Object> signUp(String phone) {
        for (Map<String, Object> account : accounts.values()) {
            if (phone.equals(account.get("name"))) {
                return account;
            }
        }
        String uid = String.valueOf(nextUid.getAndIncrement());
        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("id", uid);
        account.put("name", phone);
        account.put("head_img", "");
        account.put("uid", uid);
        account.put("openid", "");
        account.put("access_token", token);
        account.put("expires_in", 0);
        account.put("grade", "0");
        account.put("vip_expire_time", "0");
        account.put("ad_vip_expire", "0");
        account.put("tip_type", "");
        account.put("user_type", "");
        account.put("account", "0");
        account.put("platformFrom", "");
        account.put("jpush_alias", "");
        account.put("jpush_tag", new ArrayList<String>());
        account.put("share_img_url", "");
        accounts.put(token, account);
        return account;
    }

    /** The account an access token belongs to, or null. */
    public Map<String, Object> account(String token) {
        return token == null ? null : accounts.get(token);
    }

    public void reset() {
        received.clear();
        uuids.clear();
        uuidInfo.clear();
        devices.clear();
        accounts.clear();
    }
}

package unionvip;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's joint-membership orders as the server listed them, with the token of that listing,
 * which a bind sends back.
 */
public class UnionOrderList {
    private final String token;
    private final List<UnionOrder> orders;

    public UnionOrderList(String token, List<UnionOrder> orders) {
        this.token = token;
        this.orders = orders;
    }

    /** Parses the "data" of a reply: {"token": "...", "orders": [...]}; a missing array is empty. */
    static UnionOrderList fromJson(JSONObject data) throws JSONException {
        List<UnionOrder> orders = new ArrayList<>();
        JSONArray array = data.optJSONArray("orders");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                orders.add(UnionOrder.fromJson(array.getJSONObject(i)));
            }
        }
        return new UnionOrderList(data.optString("token"), orders);
    }

    public String getToken() {
        return token;
    }

    public List<UnionOrder> getOrders() {
        return orders;
    }
}

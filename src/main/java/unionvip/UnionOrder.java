package unionvip;

import org.json.JSONObject;

/**
 * One joint-membership order (bought with a partner) that can be bound to the account. status 0:
 * can be bound, 999: abnormal (contact customer service), any other value: not bindable (e.g.
 * bound already). buttonText is the server's label for the bind button, empty for the default.
 */
public class UnionOrder {
    private final String orderName;
    private final String orderNumber;
    private final String buttonText;
    private final int status;

    public UnionOrder(String orderName, String orderNumber, String buttonText, int status) {
        this.orderName = orderName;
        this.orderNumber = orderNumber;
        this.buttonText = buttonText;
        this.status = status;
    }

    static UnionOrder fromJson(JSONObject json) {
        return new UnionOrder(json.optString("order_name"), json.optString("order_number"),
                json.optString("button_text"), json.optInt("status"));
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "UnionOrder{" + orderName + ", " + orderNumber + ", status=" + status + "}";
    }
}

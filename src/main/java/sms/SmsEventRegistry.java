package sms;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens' listeners of the SMS code service. The app's own server sends the codes; no SMS
 * SDK is linked, so nothing reports to these listeners.
 */
public class SmsEventRegistry {
    private static final List<SmsEventListener> listeners = new ArrayList<>();

    public static synchronized void register(SmsEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void unregister(SmsEventListener listener) {
        listeners.remove(listener);
    }
}

package router;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Services of the app's modules by name (e.g. "gesture_password_service"). Each is made on first
 * use; getService answers null for a name it does not know or a type that does not fit.
 */
public class ServiceRouter {
    public static final String GESTURE_PASSWORD_SERVICE = "gesture_password_service";

    private static final ServiceRouter INSTANCE = new ServiceRouter();

    /** Service name -> the class of its implementation (in the module that provides it). */
    private static final Map<String, String> IMPLEMENTATIONS = new HashMap<>();

    static {
        IMPLEMENTATIONS.put(GESTURE_PASSWORD_SERVICE, "gesture.GesturePasswordServiceImpl");
    }

    private final Map<String, Object> services = new ConcurrentHashMap<>();

    public static ServiceRouter getInstance() {
        return INSTANCE;
    }

    public <T> T getService(String name, Class<T> type) {
        Object service = services.get(name);
        String impl = IMPLEMENTATIONS.get(name);
        if (service == null && impl != null) {
            try {
                service = Class.forName(impl).getDeclaredConstructor().newInstance();
                services.put(name, service);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return type.isInstance(service) ? type.cast(service) : null;
    }
}

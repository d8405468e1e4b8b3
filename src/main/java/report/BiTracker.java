package report;

import java.util.Map;

/**
 * Listens to the app's BI events.
 */
public class BiTracker {

    public interface IBIListener {
        void onEvent(String event, Map<String, Object> params);
    }
}

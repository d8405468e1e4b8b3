package abtest;

import java.util.ArrayList;
import java.util.List;

/**
 * The A/B tests this device takes part in, each as "test:group". The app is in no test group
 * (AbTestUtil), so the list is empty.
 */
public class DeviceConfig {
    public static List<String> getAllAbInfo() {
        return new ArrayList<>();
    }
}

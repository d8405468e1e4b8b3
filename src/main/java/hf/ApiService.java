package hf;

/**
 * Keeps the ApiConfig the application gives at start.
 */
public class ApiService {

    private static ApiConfig sConfig;

    public static synchronized void init(ApiConfig config) {
        sConfig = config;
    }

    public static synchronized ApiConfig getConfig() {
        return sConfig;
    }
}

package window;

/**
 * Stand-in for the app-cloning engine's window-service hook, which ships with the engine and no
 * registry serves. The engine re-installs its WindowManager proxy on refresh; with no engine
 * there is no proxy, so refresh has nothing to do.
 */
public class WindowServiceHelper {
    private static final WindowServiceHelper INSTANCE = new WindowServiceHelper();

    public static WindowServiceHelper getInstance() {
        return INSTANCE;
    }

    public void refresh() {
    }
}

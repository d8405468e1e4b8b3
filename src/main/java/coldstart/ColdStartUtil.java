package coldstart;

/**
 * Holds the state of the app's start: whether the splash is still on screen. The main screen
 * shows no interstitial while it is.
 */
public class ColdStartUtil {
    private static volatile ColdStartUtil instance;

    public boolean splashing;

    public static ColdStartUtil getInstance() {
        if (instance == null) {
            synchronized (ColdStartUtil.class) {
                if (instance == null) {
                    instance = new ColdStartUtil();
                }
            }
        }
        return instance;
    }

    public boolean isSplashing() {
        return splashing;
    }

    public void setSplashing(boolean splashing) {
        this.splashing = splashing;
    }
}

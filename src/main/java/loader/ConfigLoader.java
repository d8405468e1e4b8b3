package loader;

import org.json.JSONObject;

/**
 * Holds where the extra request config comes from; it is read anew at each get.
 */
public class ConfigLoader {

    public interface Source {
        JSONObject load();
    }

    private static volatile Source sSource;

    public static void load(Source source) {
        sSource = source;
    }

    public static JSONObject get() {
        Source source = sSource;
        return source == null ? new JSONObject() : source.load();
    }
}

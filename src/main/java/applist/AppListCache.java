package applist;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed-app entries the switch screen last listed; the main screen clears them when it
 * goes away.
 */
public class AppListCache {
    public static final List<Object> items = new ArrayList<>();
}

package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.diagnostics.GameUtil;

/**
 * Opens an app page by its route name, with the extras put on the router.
 */
public class DualaidRouter {
    private static final String TAG = "DualaidRouter";

    public final Context context;
    public final Bundle extras = new Bundle();

    private DualaidRouter(Context context) {
        this.context = context;
    }

    public static DualaidRouter with(Context context) {
        return new DualaidRouter(context);
    }

    public DualaidRouter putExtra(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    /**
     * Starts the page of route; a route with no page is only logged.
     */
    public void navigate(String route) {
        Intent intent;
        if ("vipMember3".equals(route)) {
            intent = GameUtil.getVipIntent(context);
        } else {
            LogUtil.log(TAG, "navigate: no page for " + route);
            return;
        }
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galtenor.kxqp.pay.MyTicketActivity;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.diagnostics.GameUtil;
import com.torsarix.nui.yhsuper.ui.activity.ArticleActivity;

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

    public static DualaidRouter of(Context context) {
        return with(context);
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
        } else if ("myTicket".equals(route)) {
            intent = new Intent(context, MyTicketActivity.class);
        } else if ("aliWeb".equals(route)) {
            intent = new Intent(context, ArticleActivity.class);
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

    /**
     * Opens a page by its url: dualaid://page.da/route?key=value navigates to route with the
     * query as extras; any other url is an intent uri started inside this app.
     */
    public void open(String url) {
        Uri uri = Uri.parse(url);
        if ("dualaid".equals(uri.getScheme())) {
            for (String key : uri.getQueryParameterNames()) {
                putExtra(key, uri.getQueryParameter(key));
            }
            String path = uri.getPath();
            navigate(path == null ? "" : path.replaceFirst("^/", ""));
            return;
        }
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (java.net.URISyntaxException e) {
            LogUtil.log(TAG, "open: bad url " + url);
            return;
        }
        intent.setSelector(null);
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            LogUtil.log(TAG, "open: no page for " + url);
        }
    }
}

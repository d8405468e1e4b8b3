package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galtenor.kxqp.util.CommonData;

/**
 * The customer service actions: the online service page and the service phone.
 */
public class ContextActionHelper {
    /** The online customer service page, on the app's server. */
    public static final String CUSTOMER_SERVICE_URL = CommonData.multiOpenServerHostUrlSsl + "page/customer_service";
    /** Config key of the service phone number. */
    public static final String KEY_CUSTOMER_PHONE = "customer_phone";

    /**
     * Called by the screens that offer the service before it is used; the page and the dialer
     * need no set-up, so there is nothing to prepare.
     */
    public static void prepare(Context context) {
    }

    public static void register(Context context) {
        prepare(context);
    }

    public static void openCustomerService(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("click_url", CUSTOMER_SERVICE_URL);
        intent.putExtra("from", "customer_service");
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the dialer with the service phone from the config (nothing to dial when the config
     * has none).
     */
    public static void callCustomerService(Context context) {
        String phone = ConfigStore.getInstance(context).getString(KEY_CUSTOMER_PHONE, "");
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

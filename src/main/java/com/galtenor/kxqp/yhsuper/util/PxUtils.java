package com.galtenor.kxqp.yhsuper.util;

import android.content.Context;

public class PxUtils {
    /**
     * The id of the view resource of that name in the app's package, 0 if there is none.
     */
    public static int getViewId(String name, Context context) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}

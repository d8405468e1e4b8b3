// Stand-in for the app's Umeng analytics module, whose SDK no registry serves: there is no
// Umeng OAID, so it gives an empty one.
package com.other3rd.module.umeng.util;

import android.content.Context;

public class UmengUtil {

    public static String getUMmengOaid(Context context) {
        return "";
    }
}

// Stand-in for the share vendor's tool library (com.mob.tools), which no registry serves: its
// helper that scales a length drawn for a design width to this screen's width.
package com.mob.tools.utils;

import android.content.Context;

public class ResHelper {
    public static int designToDevice(Context context, int designWidth, int designPx) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return Math.round(designPx * (float) screenWidth / designWidth);
    }
}

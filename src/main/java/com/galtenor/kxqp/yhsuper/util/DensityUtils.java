package com.galtenor.kxqp.yhsuper.util;

import android.content.Context;

/**
 * Converts density-independent pixels to the screen's pixels.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

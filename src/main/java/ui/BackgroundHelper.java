package ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.selrinor.da.nui.util.LogUtil;

/**
 * Sets drawn backgrounds on views.
 */
public class BackgroundHelper {

    /**
     * Sets drawable as the background of view; name tells which view in the log.
     */
    public static void setBgDrawable(View view, Drawable drawable, String name) {
        if (view == null) {
            LogUtil.log("BackgroundHelper", "setBgDrawable: no view " + name);
            return;
        }
        view.setBackground(drawable);
    }
}

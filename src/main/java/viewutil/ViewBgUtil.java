package viewutil;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

/**
 * Sets a view's background drawable; name tells the view apart in the log.
 */
public class ViewBgUtil {

    public static void setBgDrawable(View view, Drawable drawable, String name) {
        if (view == null) {
            Log.w("ViewBgUtil", "setBgDrawable: no view " + name);
            return;
        }
        view.setBackground(drawable);
    }
}

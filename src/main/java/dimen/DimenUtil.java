package dimen;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp to pixels (rounded to the nearest pixel), the screen size and the status bar height.
 */
public class DimenUtil {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    /** A dimension of the designs, given in dp, in pixels. */
    public static int parseDimen(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int parseDimen(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    /** "width,height" in pixels. */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "," + dm.heightPixels;
    }

    /** The height of the system status bar, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

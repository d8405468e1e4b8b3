/*
 * Static display helpers that cache the screen size, its "x,y" text and the status bar height
 * after their first computation. reset clears all three caches so the next calls measure again.
 * The same class converts dip to px and draws a text watermark on a copy of a resource bitmap.
 */
package com.selrinor.da.nui.privacy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 手机相关的属性
 */

public class DisplayUtil {

    /**
     * 屏幕大小
     */
    public static Point screenSize;

    /**
     * Java's default of 0 and the -1 set by reset both count as not computed, since only positive
     * values are returned from the cache.
     */
    public static int statusBarHeight;
    public static String screenSizeText;

    public static void reset(){
        screenSizeText = null;
        statusBarHeight = -1;
        screenSize = null;
    }

    /**
     * dip 转 px
     */
    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel. For example, 7 dip at density
        // 1.5 gives 10.5 + 0.5 = 11 px.
        return (int) (dip * density + 0.5f);
    }

    /**
     * 给图片添加水印
     */
    public static Bitmap watermarkBitmap(Context context, int resId, String text) {
        // Returns null when the resource cannot be decoded or the text is empty.
        Bitmap src = BitmapFactory.decodeResource(context.getResources(), resId);
        if (src == null || TextUtils.isEmpty(text)) {
            return null;
        }
        Bitmap.Config config = src.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        // Drawing needs a mutable bitmap, so the decoded image is copied mutable, using ARGB_8888
        // when it reports no config.
        src = src.copy(config, true);

        Canvas canvas = new Canvas(src);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(255, 255, 255));
        paint.setTextSize(DisplayUtil.dipToPx(context, 12));
        paint.setShadowLayer(1f, 0f, 1f, Color.BLACK);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Places the text at 3/25 of each dimension. On a 100×100 image the offsets are 12, so
        // text starts at x 2 with its baseline at y 22.
        int width = src.getWidth() * 3 / 25;
        int height = src.getHeight() * 3 / 25;
        canvas.drawText(text, width - 10, height + 10, paint);
        return src;
    }

    public static Point getScreenSize(Context context) {
        // The first context's result is kept until reset; later contexts reuse it.
        if (screenSize != null) {
            return screenSize;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenSize = new Point();
        wm.getDefaultDisplay().getSize(screenSize);
        return screenSize;
    }

    public static String getScreenSizeText(Context context) {
        if (screenSizeText != null) {
            return screenSizeText;
        }
        Point size = getScreenSize(context);
        // Produces text such as "1080,1920" from the cached size.
        screenSizeText = size.x + "," + size.y;
        return screenSizeText;
    }

    /**
     * 获取状态栏高度：
     *
     * @param context 上下文
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        if(statusBarHeight > 0){
            // A height of 0 is not cached as final, so it is recomputed on the next call.
            return statusBarHeight;
        }
        statusBarHeight = 0;
        Rect rectangle = new Rect();
        // Non-Activity contexts leave the rectangle empty, so top is 0 and the fallback below
        // runs.
        if(context instanceof Activity){
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        }
        statusBarHeight = rectangle.top;
        // 万一 用这个方法获取到的是0.。。 用这个在做一次判断
        if (statusBarHeight == 0) {
            try {
                // Reads the framework's status_bar_height dimen id by reflection and resolves it
                // to pixels. Any failure leaves the height at 0.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}

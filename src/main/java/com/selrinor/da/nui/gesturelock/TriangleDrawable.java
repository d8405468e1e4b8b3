/*
 * A drawable that fills a triangle over its bounds in one colour, with the apex pointing toward
 * the gravity it was given: TOP, START, END or BOTTOM. showHintPopup uses it with TOP as the
 * hint's pointer. The path is rebuilt from getBounds on each draw, so it follows bounds changes.
 * Alpha and colour filter requests are ignored.
 */
package com.selrinor.da.nui.gesturelock;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrinor.da.nui.util.LogUtil;

public class TriangleDrawable extends Drawable {
    /**
     * Set on the canvas before drawing so edges are anti-aliased and bitmap filtering is on.
     */
    public final PaintFlagsDrawFilter drawFilter;
    /**
     * Compared with ==, so only exactly TOP, START, END or BOTTOM draws a triangle; any other
     * value, including combined flags, draws an empty path.
     */
    public final int gravity;
    public Paint paint;
    public Rect bounds;
    public Path path;

    public TriangleDrawable(@ColorInt int backgroundColor, int gravity) {
        paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        paint.setColor(backgroundColor);
        // setFlags replaces every paint flag with ANTI_ALIAS_FLAG alone.
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        //  可设置边沿和文字都做抗锯齿。
        drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.gravity = gravity;
    }

    public Paint getPaint() {
        return paint;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        bounds = getBounds();
        //创建路径
        path = new Path();
        if (bounds == null) {
            LogUtil.info("TriangleDrawable", "rectf==null");
            return;
        }
        if (gravity == Gravity.TOP) {
            //轮廓的起点
            path.moveTo((bounds.left + bounds.right) / 2.0f, bounds.top);
            path.lineTo(bounds.left, bounds.bottom);
            //轮廓的终点
            path.lineTo(bounds.right, bounds.bottom);
        } else if (gravity == Gravity.START) {
            // START puts the apex at the left middle and the base along the right edge.
            path.moveTo(bounds.right, bounds.top);
            path.lineTo(bounds.left, (bounds.top + bounds.bottom) / 2.0f);
            path.lineTo(bounds.right, bounds.bottom);
        } else if (gravity == Gravity.END) {
            // END puts the apex at the right middle and the base along the left edge.
            path.moveTo(bounds.left, bounds.top);
            path.lineTo(bounds.right, (bounds.top + bounds.bottom) / 2.0f);
            path.lineTo(bounds.left, bounds.bottom);
        } else if (gravity == Gravity.BOTTOM) {
            //轮廓的起点
            path.moveTo((bounds.left + bounds.right) / 2.0f, bounds.bottom);
            path.lineTo(bounds.left, bounds.top);
            //轮廓的终点
            path.lineTo(bounds.right, bounds.top);
        }
        //绘制一个封闭的图形
        canvas.drawPath(path, paint);
        //如果设置颜色0xFFFFFFFF表示为白色
        LogUtil.info("TriangleDrawable", "color:" + paint.getColor());
        LogUtil.info("TriangleDrawable", "left:" + bounds.left + " right:" + bounds.right + "  bottom:" + bounds.bottom);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reports UNKNOWN rather than a specific opacity.
        return PixelFormat.UNKNOWN;
    }
}

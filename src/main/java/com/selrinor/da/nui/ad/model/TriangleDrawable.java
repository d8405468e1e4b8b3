/*
 * A Drawable that fills a solid triangle inside its bounds, pointing toward the gravity given at
 * construction. Each draw rebuilds the path from the current bounds, so the shape follows
 * setBounds. TOP, BOTTOM, START and END are matched exactly, and any other value draws an empty
 * path. Alpha and colour filters are ignored; the colour comes from the constructor or from
 * changes made through the Paint returned by getPaint.
 */
package com.selrinor.da.nui.ad.model;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;

public class TriangleDrawable extends Drawable {

    @SuppressWarnings("deprecation")
    public TriangleDrawable(final int color, int gravity) {
        super();
        this.paint = new Paint();
        paint.setAntiAlias(true);// 设置是否抗锯齿
        paint.setColor(color);// 设置画笔颜色
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        drawFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);//使该绘图工具抗锯齿
        this.gravity = gravity;
    }

    private Rect bounds;
    private Paint paint;
    private Path path;
    private final PaintFlagsDrawFilter drawFilter;
    private final int gravity;

    public Paint getPaint() {
        return paint;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        bounds = getBounds();
        path = new Path();
        if (bounds == null) {
            Log.v("TriangleDrawable", "rectf==null");
            return;
        }
        // Gravity.START and END are relative constants, distinct from LEFT and RIGHT, so passing
        // LEFT or RIGHT draws nothing.
        if (gravity == Gravity.TOP){
            // 绘制三角形（这里是向上的箭头）
            path.moveTo((float)(bounds.left + bounds.right) / 2, bounds.top);
            path.lineTo(bounds.left, bounds.bottom);
            path.lineTo(bounds.right, bounds.bottom);
        } else if (gravity == Gravity.START) {
            // 绘制三角形（这里是向左的箭头）
            path.moveTo(bounds.right, bounds.top);
            path.lineTo(bounds.left, (float)(bounds.top + bounds.bottom )/2);
            path.lineTo(bounds.right, bounds.bottom);
        } else if (gravity == Gravity.END) {
            // 绘制三角形（这里是向右的箭头）
            path.moveTo(bounds.left, bounds.top);
            path.lineTo(bounds.right, (float)(bounds.top + bounds.bottom )/2);
            path.lineTo(bounds.left, bounds.bottom);
        } else if (gravity == Gravity.BOTTOM) {
            // 绘制三角形（这里是向下的箭头）
            path.moveTo((float)(bounds.left + bounds.right) / 2,bounds.bottom);
            path.lineTo(bounds.left,bounds.top);
            path.lineTo(bounds.right,bounds.top);
        }
        canvas.drawPath(path, paint);

        Log.v("TriangleDrawable", "color:" + paint.getColor());
        Log.v("TriangleDrawable", "left:" + bounds.left + " right:"
                + bounds.right + "  bottom:" + bounds.bottom);
    }

    /**
     * Ignored: the paint keeps the alpha that came with its colour.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

}

/*
 * Custom view that draws only once animator is set and the view has a width. It paints two circles
 * centred at the bottom-left corner, each clipped to one of two complementary regions. A line
 * whose slope comes from angle splits the regions. A radial-gradient circle is then drawn over
 * both. The regions span a square that uses the measured width for both sides.
 */
package com.selrinor.da.nui.abi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class SlantGradientView extends View {
    private ValueAnimator animator;
    /**
     * Built once from the current radius and colors. It is cleared only when a running animator is
     * ended on detach, so later radius changes show only after that.
     */
    private Shader shader;
    private Paint gradientPaint;
    private Path path;
    private Paint paint;
    private float startRadius, endRadius;
    int[] colors = new int[]{Color.parseColor("#0284df"), Color.parseColor("#3352c3")};
    /**
     * angle is in degrees, and the split line starts at the bottom-left corner. Below 45 the line
     * meets the top edge; from 45 up it meets the right edge.
     */
    int radius, angle;

    public SlantGradientView(Context context) {
        super(context);
    }

    public SlantGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlantGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the inflation constructors switch to a software layer. A view made with the
        // one-argument constructor keeps the default layer type.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (animator == null) return;
        if (getMeasuredWidth() <= 0) return;
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        drawTopSlant(canvas);
        drawBottomSlant(canvas);
        if (shader == null) {
            // The gradient and circle centre use the width as y, while the slant circles use the
            // measured height. The centres therefore line up only in a square view.
            shader = new RadialGradient(0, getMeasuredWidth(), radius, colors, null, Shader.TileMode.CLAMP);
            gradientPaint.setShader(shader);
        }
        canvas.drawCircle(0, getWidth(), radius, gradientPaint);
    }

    private void drawTopSlant(Canvas canvas) {
        canvas.save();
        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }
        path.moveTo(0, getMeasuredWidth());
        path.lineTo(0, 0);
        // Example: width 100 and angle 30 give a slant of 60 degrees. The top edge point is then
        // 100/tan 60 = 57.7, leaving the triangle (0,100), (0,0), (57.7,0).
        float slant = (float) Math.toRadians(90 - angle);
        if (angle >= 45) {
            path.lineTo(getMeasuredWidth(), 0);
            path.lineTo(getMeasuredWidth(), (float) (getMeasuredWidth() - getMeasuredWidth() * Math.tan(slant)));
        } else if (angle < 45) {
            path.lineTo((float) (getMeasuredWidth() / Math.tan(slant)), 0);
        }
        path.close();
        // save and restore around the clip undo it, so the bottom region is not intersected with
        // the top one.
        canvas.clipPath(path);
        canvas.drawCircle(0, getMeasuredHeight(), endRadius, paint);
        canvas.restore();
    }

    private void drawBottomSlant(Canvas canvas) {
        canvas.save();
        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }
        path.moveTo(0, getMeasuredWidth());
        path.lineTo(getMeasuredWidth(), getMeasuredWidth());
        // This region complements the top one. For width 100 and angle 30: (0,100), (100,100),
        // (100,0), (57.7,0). For angle 60: (0,100), (100,100), (100,42.3).
        float slant = (float) Math.toRadians(90 - angle);
        if (angle < 45) {
            path.lineTo(getMeasuredWidth(), 0);
            path.lineTo((float) (getMeasuredWidth() / Math.tan(slant)), 0);
        } else if (angle >= 45) {
            path.lineTo(getMeasuredWidth(), (float) (getMeasuredWidth() - getMeasuredWidth() * Math.tan(slant)));
        }
        path.close();
        canvas.clipPath(path);
        canvas.drawCircle(0, getMeasuredHeight(), startRadius, paint);
        canvas.restore();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // An animator that exists but is not running is kept, along with its shader.
        if (animator != null && animator.isRunning()) {
            animator.end();
            animator = null;
            shader = null;
        }
    }
}

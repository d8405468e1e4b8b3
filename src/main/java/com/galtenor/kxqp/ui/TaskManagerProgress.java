/*
 * Draws the memory bar as a ProgressBar subclass. The filled part up to the setMyMemory mark uses
 * osColor, the filled part past the mark uses myColor, and the unfilled rest uses lastColor.
 * Colors are resolved from resource names at construction, with a blue variant of the first color
 * when the blue theme is on and that resource exists. The owning screen calls setMyMemory before
 * stepping the progress, and onDraw reads both values each frame.
 */
package com.galtenor.kxqp.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.galtenor.kxqp.swipe.DeviceConfig;

public class TaskManagerProgress extends ProgressBar {

    protected Paint paint = new Paint();
    protected int contentWidth;
    /**
     * Sizes are converted from dp once, at construction, using the display density.
     */
    protected int barHeight = dpToPx(15);
    protected float radius = dpToPx(9);
    protected float offset = dpToPx(18);
    protected int strokeHeight = dpToPx(15);
    protected int osColor;
    protected int myColor;
    protected int lastColor;
    private float thumbX;
    private RectF rect;
    private Context context;
    private Resources resources;
    private String packageName;
    private int myMemoryPercent;
    private int colorId;

    public TaskManagerProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskManagerProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        resources = context.getResources();
        packageName = context.getPackageName();
        // getIdentifier gives 0 for a missing name, so the blue variant replaces the id only when
        // it is found.
        colorId = loadColorId("task_os_color", "color");
        if (DeviceConfig.isBlueTheme(context.getApplicationContext())) {
            int blueId = loadColorId("task_os_color" + "_blue", "color");
            if (blueId != 0) {
                colorId = blueId;
            }
        }
        osColor = resources.getColor(colorId);
        // loadColorId also stores the id in colorId, so the assignment here repeats that.
        lastColor = resources.getColor(colorId = loadColorId("task_last_color", "color"));
        myColor = resources.getColor(colorId = loadColorId("task_my_color", "color"));

        rect = new RectF();
        paint.setAntiAlias(true);
    }

    public void setMyMemory(float myPercent) {
        // Truncates, so 10.7 percent becomes 10.
        myMemoryPercent = (int) myPercent;
    }

    //	Measure width and height
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), measureHeight(heightMeasureSpec));
        // contentWidth excludes horizontal padding and is the width that onDraw scales progress
        // against.
        contentWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }

    /**
     * An exact spec is used as it is. Otherwise the height is the vertical padding plus the
     * thicker of bar and stroke, capped by an AT_MOST limit. With no padding, 15 dp at density 2
     * gives 30 px.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int measureHeight = View.MeasureSpec.getSize(measureSpec);
        if (specMode == View.MeasureSpec.EXACTLY) {
            result = measureHeight;
        } else {
            result = getPaddingTop() + getPaddingBottom() + Math.max(barHeight, strokeHeight);
            if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, measureHeight);
            }
        }
        return result;
    }

    //	Draw the memory bar
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Take contentWidth 1000 px, max 100, mark 10 and offset 18 px, so thumbX is 118. At
        // progress 51, offsetX is 510. The range 0–118 is painted osColor and 118–510 myColor. The
        // lastColor segment starts at 492, so it overlaps the last 18 px of fill.
        thumbX = myMemoryPercent * 1.0f / getMax() * contentWidth + offset;
        canvas.translate(getPaddingLeft(), (getHeight() - strokeHeight) / 2);
        float progress = 1.0f * getProgress() / getMax();
        float offsetX = (int) (contentWidth * progress);
        if (offsetX > 0) {
            paint.setStrokeWidth(barHeight);
            if (offsetX < thumbX) {
                paint.setColor(osColor);
                rect.set(0, 0, offsetX, barHeight);
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
            if (offsetX > radius && offsetX <= thumbX) {
                canvas.drawLine(radius, barHeight / 2, offsetX, barHeight / 2, paint);
            }
            if (offsetX > thumbX) {
                paint.setColor(osColor);
                rect.set(0, 0, thumbX, barHeight);
                canvas.drawRoundRect(rect, radius, radius, paint);
                canvas.drawLine(radius, barHeight / 2, thumbX, barHeight / 2, paint);
                paint.setColor(myColor);
                canvas.drawLine(thumbX, barHeight / 2, offsetX, barHeight / 2, paint);
            }
        }
        float lastOffsetX = offsetX - offset;
        paint.setColor(lastColor);
        paint.setStrokeWidth(strokeHeight);
        // With no progress, the lastColor rectangle spans the whole width. Otherwise a line and a
        // rounded rectangle start at offsetX − offset.
        if (offsetX == 0) {
            rect.set(offsetX, 0, contentWidth, barHeight);
        } else {
            canvas.drawLine(lastOffsetX, barHeight / 2, contentWidth - radius, barHeight / 2, paint);
            rect.set(lastOffsetX, 0, contentWidth, barHeight);
        }
        canvas.drawRoundRect(rect, radius, radius, paint);
        canvas.restore();
    }

    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
    /**
     * Writes the looked-up id into colorId as well as returning it.
     */
    private int loadColorId(String colorName, String type) {
        colorId = resources.getIdentifier(colorName, type, packageName);
        return colorId;
    }
}

/*
 * A button that paints a translucent white rounded bar behind its text. The bar's width is
 * progress divided by max, times the measured width. setProgress stores the value and redraws, and
 * setIsProgressEnable turns the bar off.
 */
package com.selrinor.da.nui.ad.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.android.app.resource.R;

public class ProgressButton extends AppCompatButton {

    private Paint paint;
    private boolean progressEnabled = true;
    //当前进度
    private long progress;

    private long max = 100;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.shape_guide_button);
        paint = new Paint();
        paint.setColor(Color.parseColor("#80ffffff"));
        paint.setAntiAlias(true);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defstyle) {
        this(context, attrs);
    }

    public void setIsProgressEnable(boolean isProgressEnable) {
        this.progressEnabled = isProgressEnable;
    }

    /**
     * @param max progress max
     */
    public void setMax(long max) {
        // max must be positive for the width ratio in onDraw. It takes effect on the next redraw,
        // because this setter does not invalidate.
        this.max = max;
    }

    /**
     * @param progress progress
     */
    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //动态改变的长度

        if (progressEnabled) {
            // Rounds to the nearest pixel. Example: progress 25, max 100 and width 400 give 100 +
            // 0.5, which becomes 100.
            int width = (int) (progress * 1.0f / max * getMeasuredWidth() + 0.5f);
            int height = getHeight();
            RectF rect = new RectF();
            rect.left = 0;
            rect.top = 0;
            rect.right = width;
            rect.bottom = height;

            canvas.drawRoundRect(rect, 10, 10, paint);

        }
        // The super call comes after the bar, so the text is drawn on top of it.
        super.onDraw(canvas);
    }
}

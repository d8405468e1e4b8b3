/*
 * A button that paints a translucent white rounded bar behind its text. The bar's width is the
 * fraction progress/max of the button's width. setProgress stores the value and invalidates, so
 * the bar redraws on the next frame. setIsProgressEnable turns the bar off without touching the
 * stored progress.
 */
package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.android.app.resource.R;

public class ProgressButton extends AppCompatButton {

    public Paint paint;
    public long progress;
    public long max = 100;
    public boolean progressEnabled = true;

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

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (progressEnabled) {
            // Adding 0.5 before the int cast rounds to the nearest pixel. Example: progress 30,
            // max 100 and width 200 give 0.5 + 60 = 60 px.
            int width = (int) (0.5f + progress * 1f / max * getMeasuredWidth());
            int height = getHeight();
            RectF r = new RectF();
            r.top = r.left = 0;
            r.right = width;
            r.bottom = height;
            canvas.drawRoundRect(r, 10, 10, paint);
        }
        // The bar is drawn before super.onDraw, so the button text paints over it.
        super.onDraw(canvas);
    }

    public void setIsProgressEnable(boolean enabled) {
        progressEnabled = enabled;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }
}

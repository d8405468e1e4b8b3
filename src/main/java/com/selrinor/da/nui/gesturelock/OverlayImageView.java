package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The viewfinder drawn over ZoomImageView: the square of side width minus twice horizontalPadding,
 * centred vertically like ZoomImageView's verticalPadding, is left clear with a white border and
 * the rest is dimmed.
 */
public class OverlayImageView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int horizontalPadding;

    public OverlayImageView(Context context) {
        super(context);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int verticalPadding = (height - (width - horizontalPadding * 2)) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#aa000000"));
        canvas.drawRect(0, 0, width, verticalPadding, paint);
        canvas.drawRect(0, height - verticalPadding, width, height, paint);
        canvas.drawRect(0, verticalPadding, horizontalPadding, height - verticalPadding, paint);
        canvas.drawRect(width - horizontalPadding, verticalPadding, width, height - verticalPadding, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        canvas.drawRect(horizontalPadding, verticalPadding, width - horizontalPadding, height - verticalPadding, paint);
    }
}

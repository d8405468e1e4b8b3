/*
 * Stacks an overlay image view over a zoomable image view, both filling the layout. Both children
 * get the same side padding, converted from dp, and the layout hands out the zoom view and its
 * compressed bitmap.
 */
package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class ZoomPreviewLayout extends RelativeLayout {

    private ZoomImageView zoomImageView;
    private OverlayImageView overlayImageView;
    private int horizontalPadding = 20;

    public ZoomPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomImageView = new ZoomImageView(context);
        overlayImageView = new OverlayImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(zoomImageView, params);
        // Added second, so the overlay draws above the zoom view.
        addView(overlayImageView, params);

        // The 20 dp default becomes pixels for the screen density, for example 40 px at density 2;
        // both children get this value.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources().getDisplayMetrics());
        zoomImageView.setHorizontalPadding(horizontalPadding);
        overlayImageView.setHorizontalPadding(horizontalPadding);
    }

    public Bitmap getBitmap() {
        return zoomImageView.getCompressedBitmap();
    }


    public ZoomImageView getZoomImageView() {
        return zoomImageView;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        // Only the field changes here; the children keep the padding passed to them in the
        // constructor.
        this.horizontalPadding = horizontalPadding;
    }
}

/*
 * A ViewPager whose drag paging can be switched off with setSlide(false). While it is off, both
 * the intercept and touch handlers return false, so touches reach the children and the pager does
 * not page by swiping.
 */
package com.selrinor.da.nui.ad.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SlidableViewPager extends ViewPager {
    private boolean slideEnabled = true;

    public SlidableViewPager(Context context) {
        this(context, null);
    }

    public SlidableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        this.slideEnabled = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (slideEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slideEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return super.canScrollHorizontally(direction);
    }
}

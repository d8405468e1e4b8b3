/*
 * A ViewPager whose swiping can be turned off with setSlide. When off, both touch hooks return
 * false, so drags never change the page and touches are left to the children and parents.
 */
package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SlidableViewPager extends ViewPager {
    public boolean slidable = true;

    public SlidableViewPager(Context context) {
        this(context, null);
    }

    public SlidableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (slidable)
            return super.onInterceptTouchEvent(ev);
        else
            return false;

    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (slidable)
            return super.onTouchEvent(ev);
        else
            return false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return super.canScrollHorizontally(direction);
    }

    public void setSlide(boolean enable) {
        this.slidable = enable;
    }
}

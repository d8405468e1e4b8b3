/*
 * A FrameLayout that the user can drag upward with a finger, moving itself with setY between a
 * floor computed at touch down and its own layout top. It reports each move, release and cancel to
 * a ScrollChangeListener. onInterceptTouchEvent claims every gesture, so onTouchEvent handles all
 * of it. ACTION_DOWN records the start and the floor, ACTION_MOVE follows the finger, and
 * ACTION_UP may animate the view back to its top while touch stays disabled.
 */
package com.galtenor.kxqp.yhsuper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.galtenor.kxqp.yhsuper.util.DensityUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class CustomNewsFragment extends FrameLayout {
    private static final String TAG = "CustomJrttListView";
    // 手指触摸屏幕往下滑动
    public static final int STATE_DOWN = 0;
    // 手指离开屏幕
    public static final int STATE_UP = 1;
    // 手指按压取消
    public static final int STATE_CANCEL = 2;
    // 手指向上滑动
    public static final int DIRECTION_UP = 3;
    // 手指向下滑动
    public static final int DIRECTION_DOWN = 4;
    private ScrollChangeListener scrollListener;
    private boolean isMoving = false;
    private boolean touchEnabled = true;
    private float touchStartY;
    private float dragDistance;
    private int lastRawY;
    /**
     * Static, so every instance shares the last direction seen.
     */
    public static int scrollDirection;
    private float minY;
    private float startY;
    private int touchSlop;
    private int lastTop;

    /**
     * Set once the view has followed the finger above its top, and cleared on up and cancel.
     */
    boolean isDragging = false;

    public CustomNewsFragment(Context context) {
        this(context,null);
    }

    public CustomNewsFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNewsFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context,attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        int rawY = (int) event.getRawY();
        // Asks ancestors not to intercept on every event, even while touch is disabled.
        requestDisallowInterceptTouchEvent(true);
        // Stays false while the snap-back animation runs, so events go to the default handling
        // until onAnimationEnd.
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }
        if(event.getAction() == MotionEvent.ACTION_CANCEL){
            Log.d(TAG, "onTouchEvent: 11111111111");
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = y;
                float statusHeight = rawY - y - DensityUtils.dp2px(getContext(),64f);
                minY = getY() - statusHeight;
                startY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                isMoving = true;
                dragDistance = getY() - startY;
                // Y position that keeps the finger at the same point in the view as at touch down.
                float tempY = getY() + (y - touchStartY);
                float statusHeight2 = rawY - y - DensityUtils.dp2px(getContext(),64f);
                // lastRawY is updated only while dragging, so this compares with the last drag
                // move, and an equal value counts as up.
                if (lastRawY < rawY) {
                    scrollDirection = DIRECTION_DOWN;
                } else {
                    scrollDirection = DIRECTION_UP;
                }
                Log.d(TAG, "onTouchEvent: " + lastRawY + "===" + rawY);
                if (scrollListener != null) {
                    scrollListener.onScrollChanged(statusHeight2, STATE_DOWN, scrollDirection, minY, dragDistance);
                }
                // Clamps the drag so the view never rises past the floor computed at touch down.
                if (tempY < minY) {
                    tempY = minY;
                }
                // The view follows only while above its layout top. A negative statusHeight2 means
                // its top is already above the 64dp line, so it is held at minY.
                if (tempY < getTop()) {
                    requestDisallowInterceptTouchEvent(true);
                    if (statusHeight2 < 0) {
                        setY(minY);
                    } else {
                        setY(tempY);
                    }
                    lastRawY = rawY;
                    isDragging = true;
                    super.onTouchEvent(event);
                    return true;
                } else if (tempY - getTop() > 0 && !isDragging) {
                    requestDisallowInterceptTouchEvent(false);
                } else if (tempY - getTop() > 0 && isDragging) {
                    setY(getTop());
                }
                break;
            case MotionEvent.ACTION_UP:
                requestDisallowInterceptTouchEvent(false);
                float tempY2 = getY() + (y - touchStartY);
                statusHeight2 = rawY - y - DensityUtils.dp2px(getContext(),64f);
                dragDistance = getY() - startY;
                if (isDragging || isMoving) {
                    // Releasing after a downward move while still above the top animates
                    // translationY to 0 over 500ms, with touch blocked until the animation ends.
                    if (scrollDirection == DIRECTION_DOWN && tempY2 < getTop()) {
                        touchEnabled = false;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), 0f);
                        animator.setDuration(500);
                        animator.start();
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                touchEnabled = false;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Sets translationY to 0 so the view rests exactly at its layout
                                // position.
                                setY(getTop());
                                touchEnabled = true;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                    if (scrollListener != null) {
                        // On release and cancel the holdScrollState argument carries
                        // statusHeight2, where a move passes minY.
                        scrollListener.onScrollChanged(statusHeight2, STATE_UP, scrollDirection, statusHeight2, dragDistance);
                    }
                }
                isDragging = false;
                isMoving = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                isMoving = false;
                statusHeight2 = rawY - y - DensityUtils.dp2px(getContext(),64f);
                if (scrollListener != null) {
                    scrollListener.onScrollChanged(statusHeight2, STATE_CANCEL, scrollDirection, statusHeight2, dragDistance);
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepts, so child views never receive touch events.
        return true;
    }

    /**
     * 设置是否可用touch
     */
    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * 滚动变化监听
     */
    public interface ScrollChangeListener {
        /**
         * translationY  translation change
         * state  action state
         * direction  scroll direction
         * holdScrollState hold the scrolling state
         */
        public void onScrollChanged(float translationY, int state, int direction, float holdScrollState, float dragDistance);
    }

    public void setRvScChangeListener(ScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

}

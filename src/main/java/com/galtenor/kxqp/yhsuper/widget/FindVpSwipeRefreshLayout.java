/*
 * A SwipeRefreshLayout that hands a gesture to its children once the finger moves more sideways
 * than vertically. onInterceptTouchEvent records where each gesture starts. It checks every move
 * against that point. After it decides a gesture is horizontal, it refuses to intercept until the
 * next up or cancel. In every other case it defers to the normal pull-to-refresh logic.
 */
package com.galtenor.kxqp.yhsuper.widget;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class FindVpSwipeRefreshLayout extends SwipeRefreshLayout {
    // Fields
    private float startY;
    private float startX;
    private final int touchSlop;
    private boolean draggingHorizontally;

    // Constructors
    public FindVpSwipeRefreshLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Touch slop is the density-scaled distance a finger can move before the movement counts
        // as a drag. It is read once here.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Remember location of down touch
                startY = event.getY();
                startX = event.getX();

                draggingHorizontally = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Once a gesture is judged horizontal it stays so until up or cancel, even if
                // later moves drift vertically.
                if (draggingHorizontally) {
                    return false;
                }

                // Check distance to see whether it is a horizontal drag, if so never intercept
                final float xDiff = Math.abs(event.getX() - startX);
                final float yDiff = Math.abs(event.getY() - startY);
                // With a slop of 16, a move of 20 right and 5 down counts as horizontal. A move of
                // 10 right and 2 down does not, because 10 is under the slop.
                if (xDiff > touchSlop && xDiff > yDiff) {
                    draggingHorizontally = true;
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                draggingHorizontally = false;
                break;
            }
        }

        // Downs, vertical or undecided moves, and ends all fall through to the parent's
        // pull-to-refresh handling.
        return super.onInterceptTouchEvent(event);

    }
}

/*
 * GridView that turns raw screen touch positions into positions relative to its window. It also
 * builds its first item once for each width change during measure. updateOffset must run before
 * getRelativeX or getRelativeY, because both subtract the offsets it stores.
 */
package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.GridView;

public class DragGridView extends GridView {

    public int lastWidth = 0;

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGridView(Context context) {
        super(context);
    }

    /**
     * Converts to window coordinates. For example, raw x 500 with offsetX 40 gives 460.
     */
    public int getRelativeX(MotionEvent ev) {
        return (int) (ev.getRawX() - offsetX);
    }

    public int getRelativeY(MotionEvent ev) {
        return (int) (ev.getRawY() - offsetY);
    }

    // 窗口相对屏幕的偏移
    public int offsetX;
    /**
     * Both offsets stay 0 until updateOffset runs.
     */
    public int offsetY;

    public void updateOffset() {
        // 更新自己的位置，获取在当前窗口内的绝对坐标
        int[] windowLocation = new int[2];
        this.getLocationInWindow(windowLocation);

        // 更新自己的位置，获取在屏幕的绝对坐标
        int[] screenLocation =new int[2];
        this.getLocationOnScreen(screenLocation);
        // Screen position minus window position is the window's own offset on screen. For example,
        // screen (40, 100) and window (0, 0) give offsets 40 and 100.
        offsetX = screenLocation[0] - windowLocation[0];
        offsetY = screenLocation[1] - windowLocation[1];

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Adapter adapter = getAdapter();
        // getMeasuredWidth here still holds the previous pass's width. The first item is built
        // once per change, and its returned view is discarded.
        if(lastWidth != getMeasuredWidth() && adapter != null){
            lastWidth = getMeasuredWidth();

            adapter.getView(0, null, this);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

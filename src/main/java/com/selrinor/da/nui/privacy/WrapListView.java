/*
 * ListView subclass whose measured height covers every row, so the list itself does not scroll.
 */
package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
* @Description: 完全展开ListView,不滑动
*/

public class WrapListView extends ListView {

    public WrapListView(Context context) {
        super(context);
    }
    public WrapListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the mode bits of a
        // MeasureSpec. With AT_MOST, ListView measures all children and reports their total
        // height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

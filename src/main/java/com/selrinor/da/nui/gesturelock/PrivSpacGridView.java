package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the private space's apps; its adapter is a PrivSpaceAdapter.
 */
public class PrivSpacGridView extends GridView {
    public PrivSpacGridView(Context context) {
        super(context);
    }

    public PrivSpacGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivSpacGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

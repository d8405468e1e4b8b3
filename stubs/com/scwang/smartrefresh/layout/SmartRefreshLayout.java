/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), a pull-to-refresh library that
 * Maven Central does not serve: a plain container that lays out its content like a FrameLayout,
 * with no pull gesture (no caller sets a refresh listener).
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmartRefreshLayout extends FrameLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

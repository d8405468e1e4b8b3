package com.android.app.content.avds.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its views one after another in the banner slot; reset() stops at the first one.
 */
public class ViewPollingLayout extends FrameLayout {
    private final List<View> viewList = new ArrayList<>();
    private int current;

    public ViewPollingLayout(Context context) {
        super(context);
    }

    public ViewPollingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<View> getViewList() {
        return new ArrayList<>(viewList);
    }

    public void setViewList(List<View> views) {
        viewList.clear();
        viewList.addAll(views);
        removeAllViews();
        for (View view : viewList) {
            addView(view);
        }
        reset();
    }

    /** Shows the first view and hides the others. */
    public void reset() {
        current = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == current ? VISIBLE : GONE);
        }
    }
}

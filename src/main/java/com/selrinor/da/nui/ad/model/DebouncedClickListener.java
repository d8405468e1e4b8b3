package com.selrinor.da.nui.ad.model;

import android.view.View;

public abstract class DebouncedClickListener implements ClickListenerCompat {
    private int intervalMillis = 500;
    public long[] clickTimes = new long[2];

    @Override
    public void onClick(View v) {
        // Every click is forwarded; only the flag tells a single click from a double click.
        onDebouncedClick(v, isDoubleClick());
    }

    public void onDebouncedClick(View targetView, boolean isDoubleClick) {}

    /**
     * Shifts in the current time. Returns true when the previous click was at most 500 ms earlier;
     * a double click starts a new pair.
     */
    private boolean isDoubleClick() {
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = System.currentTimeMillis();
        if (clickTimes[0] >= System.currentTimeMillis() - intervalMillis){
            // 重置双击
            clickTimes[clickTimes.length - 1] = 0;
            return true;
        } else {
            return false;
        }
    }
        
    }

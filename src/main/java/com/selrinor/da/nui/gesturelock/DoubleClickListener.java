package com.selrinor.da.nui.gesturelock;

import android.view.View;

/**
 * Tells onDebouncedClick whether the click came within delayMillis of the previous one; a double
 * click starts a new pair.
 */
public abstract class DoubleClickListener implements View.OnClickListener {
    public int delayMillis = 500;
    public long[] clickTimes = new long[2];// we need two times

    public abstract void onDebouncedClick(View v, boolean isDoubleClick);

    /**
     * clickTimes keeps the last two click times. With delayMillis 500, clicks at 1000 and 1300 ms
     * are a double click; clicks at 1000 and 1600 are not.
     */
    public final boolean isDoubleClick() {
        // array move
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = System.currentTimeMillis();
        if (clickTimes[0] >= (System.currentTimeMillis() - delayMillis)) {
            // clear the latest time so the next click starts a new pair
            clickTimes[clickTimes.length - 1] = 0;
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        onDebouncedClick(v, isDoubleClick());
    }
}

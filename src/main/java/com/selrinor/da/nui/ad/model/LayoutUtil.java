/*
 * Static layout helpers: a timestamp array that tells when taps arrived within 500 ms of each
 * other, and the height of the title area plus the status bar.
 */
package com.selrinor.da.nui.ad.model;

import android.content.Context;

import com.android.app.resource.R;
import dimen.DimenUtil;

public class LayoutUtil {
    private static LayoutUtil instance;

    /**
     * 判断双击下的二、三次点击是否完成，还是单次点击，避免重复处理
     *
     * @return true 连续点击完成; false 不是连续第二次或更多点击
     */
    public static boolean isDoubleTap(long[] clicks) {
        // 双击完成判断
        System.arraycopy(clicks, 1, clicks, 0, clicks.length - 1);
        // length - 1为数组最大下标
        clicks[clicks.length - 1] = System.currentTimeMillis();
        // Compares the oldest slot with a 500 ms window. With two slots [0, 1000], a tap at 1300
        // gives [1000, 1300]; 1000 >= 800, so the method zeroes slot 0 and returns true.
        if (clicks[0] >= (System.currentTimeMillis() - 500)) {
            clicks[0] = 0;
            return true;
        }
        return false;
    }

    public static int getTitleBarHeight(Context mContext) {
        // getDimension gives pixels; the cast drops the fraction before the status bar height is
        // added.
        int addDesktopTitleHeight = (int) mContext.getResources().getDimension(R.dimen.add_title_height);
        return DimenUtil.getStatusBarHeight(mContext) + addDesktopTitleHeight;
    }


}

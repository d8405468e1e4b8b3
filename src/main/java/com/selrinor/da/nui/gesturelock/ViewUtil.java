/*
 * Holds two static view helpers: a click throttle that keeps the recent click times in a
 * caller-owned array, and a title bar height.
 */
package com.selrinor.da.nui.gesturelock;

import android.content.Context;

import com.android.app.resource.R;
import com.selrinor.da.nui.privacy.DisplayUtil;

public class ViewUtil {
    /**
     * The caller keeps the array between calls, and it needs at least one element. With length 2,
     * [t1, t2] becomes [t2, now], and the call returns true when t2 falls within 500 ms of now.
     */
    public static boolean isRapidClick(long[] array) {
        //将数组向前移动一位，覆盖第一位 1 2 3 4 ->  2 3 4 4
        System.arraycopy(array, 1, array, 0, array.length - 1);
        //用当前的时间戳,填补最后一位 2 3 4 4 -> 2 3 4 当前时间戳
        array[array.length - 1] = System.currentTimeMillis();
        //如果第一位的时间戳比当前时间戳小于500毫秒,认为是快速点击,去掉此次点击事件
        // 否则会覆盖原先的第一位,记录多次点击之间的时间戳
        if (array[0] >= (System.currentTimeMillis() - 500)) {
            // Zeroing the oldest stamp keeps that stamp from marking the next click as rapid as
            // well.
            array[0] = 0;
            return true;
        }
        return false;
    }

    /**
     * Adds the status bar height to the add_title_height dimension, in pixels.
     */
    public static int getTitleBarHeight(Context context) {
        int minTitleBarHeight = (int) context.getResources().getDimension(R.dimen.add_title_height);
        return DisplayUtil.getStatusBarHeight(context) + minTitleBarHeight;
    }

}

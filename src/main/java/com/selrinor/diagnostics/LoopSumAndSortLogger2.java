/*
 * Sums 0+1+2+3+4 and logs "R:10" at verbose level, and separately sorts a fixed array before
 * logging "S:3".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class LoopSumAndSortLogger2 {

    public void sumLoopAndLog() {
        int s = 0;
        for (int i = 0; i < 5; i++) s += i;
        Log.v("M", "R:" + s);
    }

    public void sortAndLog() {
        int[] x = {1, 2, 3};
        Arrays.sort(x);
        Log.d("A", "S:" + 3);
    }
}

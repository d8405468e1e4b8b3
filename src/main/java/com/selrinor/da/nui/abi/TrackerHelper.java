package com.selrinor.da.nui.abi;

import android.content.Context;

import com.example.bytedancebi.BiReport;
import com.example.bytedancebi.PageNameProvider;

/**
 * Reports that a screen was shown, under the page name its activity gives.
 */
public class TrackerHelper {
    public static void report(Context context) {
        String page = context instanceof PageNameProvider ? ((PageNameProvider) context).getPageName() : "开通会员界面";
        BiReport.Companion.getInstance()
                .putKey("da_activity", page)
                .apply("da_ui_exposure");
    }
}

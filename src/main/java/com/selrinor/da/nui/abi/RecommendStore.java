package com.selrinor.da.nui.abi;

import com.selrinor.diagnostics.AppInfo;

import java.util.List;

/**
 * The recommended apps the main grid offers; the add path takes an app out of it once added.
 */
public class RecommendStore {
    public static List<AppInfo> recommNum;
}

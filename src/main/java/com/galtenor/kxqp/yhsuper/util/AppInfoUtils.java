package com.galtenor.kxqp.yhsuper.util;

import com.galtenor.kxqp.yhsuper.bean.SkNativeInfoBean2;

import java.util.ArrayList;
import java.util.List;

/**
 * The clones the user gave their own name and icon (renamed in the grid).
 */
public class AppInfoUtils {
    private static final List<SkNativeInfoBean2> customApps = new ArrayList<>();

    public static synchronized List<SkNativeInfoBean2> getSkNativeInfoList() {
        return new ArrayList<>(customApps);
    }
}

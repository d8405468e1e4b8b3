package com.galtenor.kxqp.yhsuper.util;

import com.selrinor.da.nui.gesturelock.UrlConfig;

public class AppConstants {
    /** Cache file of the signed-in user's NativeUserInfoBean. */
    public static final String USER_INFO_KEY = "user_info";
    /** Cache file where sign-in keeps the signed-in user's NativeUserInfoBean. */
    public static final String USER_INFO = UrlConfig.userInfoKey;

    /** Tips the splash shows at random under its logo. */
    public static final String[] SKILL_TIPS = {
            "长按分身图标，可以重命名、添加桌面快捷方式或删除",
            "设置手势密码后，打开双开空间需要先验证",
            "拖动分身图标，可以调整它们的顺序",
            "私密空间里的分身不会显示在首页",
    };
}

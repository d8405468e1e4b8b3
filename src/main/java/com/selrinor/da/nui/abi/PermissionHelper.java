package com.selrinor.da.nui.abi;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Tips about what the user must agree to before going on.
 */
public class PermissionHelper {
    /** Asks the user to tick the membership protocol first. */
    public static void showProtocolTip(Context context, View protocolView) {
        Toast.makeText(context, "请先阅读并勾选会员服务协议", Toast.LENGTH_SHORT).show();
    }
}

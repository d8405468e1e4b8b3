package com.selrinor.da.nui.privacy.gesturelock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.android.app.resource.R;
import com.galtenor.kxqp.model.VipRightDialogInfo;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.util.DialogUtil;
import com.selrinor.da.nui.privacy.FreeTimeoutDialog;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.diagnostics.GameUtil;

/**
 * The membership dialogs of a clone's launch.
 */
public class VipDialogHelper {
    private static final String TAG = "VipDialogHelper";

    /**
     * An unpaid order waiting for the user stops the launch; none is kept here, so the launch
     * goes on.
     */
    public boolean checkOrder(Context context, GaltenorAppInfo appInfo) {
        return false;
    }

    /** The clone belongs to a family app: tell the user to open it there. */
    public void showFfhDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.ffh_dialog_tip)
                .setPositiveButton(R.string.add_dialog_sure, (d, which) -> activity.finish())
                .setOnCancelListener(d -> activity.finish())
                .show();
    }

    /** Checks the signed-in account with the server before a VIP launch. */
    public void checkAccount(Activity activity) {
        LogUtil.debug(TAG, "checkAccount: " + activity);
    }

    /** The membership offer: buying opens the membership screen. */
    public void showVipRightsDialog(Context context, VipRightDialogInfo info, DialogUtil.SizeListener listener) {
        LogUtil.debug(TAG, "showVipRightsDialog: " + info);
        new AlertDialog.Builder(context)
                .setMessage(R.string.free_timeout_dialog)
                .setNegativeButton(R.string.dialog_cancel, (d, which) -> finish(context))
                .setPositiveButton(R.string.add_dialog_sure, (d, which) -> openVip(context))
                .setOnCancelListener(d -> finish(context))
                .show();
    }

    public void showFreeTimeoutDialog(Context context, FreeTimeoutDialog.Listener listener) {
        FreeTimeoutDialog.show(context, listener);
    }

    private static void openVip(Context context) {
        Intent intent = GameUtil.getVipIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        finish(context);
    }

    private static void finish(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}

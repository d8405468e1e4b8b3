/*
 * Handles a two-button dialog about the assistant. The left button only dismisses the dialog. The
 * right button requires a network connection, dismisses the dialog and starts the assistant
 * download with the stored AssistantInfo. If nothing is stored yet, it repeats the lookup on a
 * background thread and returns to the main thread to start the download.
 */
package com.selrinor.da.nui.privacy;

import android.app.Dialog;
import android.content.Context;

import com.android.app.resource.R;
import com.selrinor.diagnostics.PlatformChecker;
import com.selrinor.da.nui.util.LogUtil;
import com.galtenor.kxqp.model.AssistantInfo;
import com.galtenor.kxqp.util.ThreadUtil;
import applist.ActivityHooks;
import network.NetworkUtil;

public class AssistantInfoDialogListener implements DialogHelper.DialogListener {
    public final Context context;

    public AssistantInfoDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClickLeft(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClickRight(Dialog dialog) {
        // When offline, this returns before dismissing, so the dialog stays open and the user can
        // tap again.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil2.showToast(context, R.string.arm_app_not_connect_network);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A one-element array lets the lambdas below read and replace the value, because a
        // captured local must be effectively final.
        AssistantInfo[] holder = {ChannelUtil.getStoredAssistantInfo()};
        LogUtil.d("AbiManager", "onClickRight: assistantInfoBean = " + holder[0]);
        if (holder[0] == null) {
            ThreadUtil.runInBackground(() -> fetchAssistantInfo(holder, context));
        } else {
            ChannelUtil.downloadAssistant(context, holder[0]);
        }
    }

    /**
     * When PlatformChecker is not ready, or the stored info is still null, this ends silently:
     * there is no toast and no download.
     */
    public static void fetchAssistantInfo(AssistantInfo[] holder, Context context) {
        if (PlatformChecker.isReady(ActivityHooks.getCurrent())) {
            holder[0] = ChannelUtil.getStoredAssistantInfo();
            if (holder[0] != null) {
                // The download is started on the main thread even though the lookup ran in the
                // background.
                ThreadUtil.postToMainThread(() -> applyAssistantInfo(context, holder));
            }
        }
    }

    public static void applyAssistantInfo(Context context, AssistantInfo[] holder) {
        ChannelUtil.downloadAssistant(context, holder[0]);
    }
}

package com.selrinor.da.nui.privacy;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.galtenor.kxqp.model.PopupTipsModel;
import com.google.gson.Gson;
import com.selrinor.da.nui.common.SpM;

/**
 * The notice configured for a package before its clone starts (the config kept under
 * "popup_tips"/"config"), and its dialog: the right button goes on, the left one stops.
 */
public class AppTipsHelper {

    public static PopupTipsModel.TipsModelHolder.TipBean getTipBean(Context context, String pkg) {
        String json = SpM.getString(context, "popup_tips", "config", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            PopupTipsModel model = new Gson().fromJson(json, PopupTipsModel.class);
            if (model == null || model.data == null || model.data.list == null) {
                return null;
            }
            for (PopupTipsModel.TipsModelHolder.TipBean bean : model.data.list) {
                if (bean != null && TextUtils.equals(pkg, bean.pkg)) {
                    return bean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static DialogHelper.Builder createDialogBuilder(PopupTipsModel.TipsModelHolder.TipBean bean, Context context,
                                                           Runnable onContinue, Runnable onStop, Object extra, String pkg) {
        return new DialogHelper.Builder()
                .setTitle(bean.title)
                .setMessage(bean.content)
                .setLeftText(bean.left)
                .setRightText(bean.right)
                .setListener(new DialogHelper.DialogListener() {
                    @Override
                    public void onRefuseClicked(Dialog dialog) {
                        dialog.dismiss();
                        onStop.run();
                    }

                    @Override
                    public void onAgreeClicked(Dialog dialog) {
                        dialog.dismiss();
                        onContinue.run();
                    }
                });
    }
}

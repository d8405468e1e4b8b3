package com.galtenor.kxqp.util;

import android.app.Dialog;

/**
 * The notice dialogs' button callback (the update dialog's "later" and "update").
 */
public class CustomNoticeDialogUtil {

    public interface ClickCallBack {
        void onClickLeft(Dialog dialog);

        void onClickRight(Dialog dialog);
    }
}

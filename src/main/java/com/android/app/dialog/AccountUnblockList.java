package com.android.app.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.android.app.manager.AITD;

import java.util.List;

/**
 * The choices of how to go on with an unblock already started: one row per option; closing or
 * backing out is told to the listener too.
 */
public class AccountUnblockList {
    public interface AccountUnblockListener {
        void onItemClicked(AITD.Option bean);

        void onCloseClicked();

        void onKeyBack();
    }

    private final Context context;
    private final List<AITD.Option> options;
    private AccountUnblockListener listener;

    public AccountUnblockList(Context context, List<AITD.Option> options) {
        this.context = context;
        this.options = options;
    }

    public void setListener(AccountUnblockListener listener) {
        this.listener = listener;
    }

    public void show() {
        String[] titles = new String[options.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = options.get(i).getTitle();
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(titles, (d, which) -> {
                    if (listener != null) {
                        listener.onItemClicked(options.get(which));
                    }
                })
                .setNegativeButton("关闭", (d, w) -> {
                    if (listener != null) {
                        listener.onCloseClicked();
                    }
                })
                .setOnCancelListener(d -> {
                    if (listener != null) {
                        listener.onKeyBack();
                    }
                })
                .create();
        dialog.show();
    }
}

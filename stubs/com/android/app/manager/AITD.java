// Stand-in for the app-cloning engine's install-type chooser (AITD: install the clone on the
// device or in the cloud phone), which no registry serves and which is not in the sources. Every
// add is a local install (type 1), at once, reported to the callback; whether an add may go on
// (one free clone per app) is the app's rule. The type chooser asks local or cloud.
package com.android.app.manager;

import android.content.Context;

public class AITD {
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_CLOUD = 2;

    public interface ResultCallback {
        void onResult(int type);
    }

    /**
     * The local/cloud chooser before a launch or add, a plain two-choice dialog: the clone on this
     * device answers 0 (an app clone, as AloneManager names the types), the cloud phone
     * TYPE_CLOUD; closing the dialog answers nothing.
     */
    public static void showTypeDialog(Context context, int uid, String pkg, ResultCallback callback) {
        new android.app.AlertDialog.Builder(context)
                .setTitle("选择分身方式")
                .setItems(new String[]{"本机分身", "云手机"}, (dialog, which) -> callback.onResult(which == 0 ? 0 : TYPE_CLOUD))
                .show();
    }

    /** An entry of a chooser list (the account-unblock list). */
    public static class Option {
        private final String title;
        private final String icon;
        private final int id;
        private final boolean checked;

        public Option(String title, String icon, int id, boolean checked) {
            this.title = title;
            this.icon = icon;
            this.id = id;
            this.checked = checked;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    public static void install(Context context, int addState, String pkg, ResultCallback callback) {
        callback.onResult(TYPE_LOCAL);
    }
}

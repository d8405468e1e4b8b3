package com.selrinor.da.nui;

import android.content.Context;

import com.galtenor.kxqp.GameSdk;

/**
 * Starts a clone straight through the engine, with the options the caller sets. describe tells
 * the engine's state for the logs.
 */
public class LaunchHelper {

    public static String describe(Context context) {
        GameSdk sdk = GameSdk.getInstance();
        return "engine ready=" + GameSdk.isPtInited() + ", users=" + sdk.getAllUsers();
    }

    public static class Builder {
        private String packageName;
        private int uid;
        private boolean showLoading;
        private boolean autoStart;
        private boolean skipCheck;
        private boolean fromHome;

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setUid(int uid) {
            this.uid = uid;
            return this;
        }

        public Builder setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public Builder setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public Builder setSkipCheck(boolean skipCheck) {
            this.skipCheck = skipCheck;
            return this;
        }

        public Builder setFromHome(boolean fromHome) {
            this.fromHome = fromHome;
            return this;
        }

        /** Starts the clone; false when the engine does not hold it or it cannot start. */
        public boolean start(Context context) {
            if (packageName == null) {
                return false;
            }
            return GameSdk.getInstance().startApp(context, packageName, uid);
        }
    }
}

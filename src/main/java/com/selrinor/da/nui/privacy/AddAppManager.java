package com.selrinor.da.nui.privacy;

/**
 * Adding an app to the engine: the steps report through AddAppCallback.
 */
public class AddAppManager {
    public interface AddAppCallback {
        void onConfirm();

        void onLoading();

        void onCancel();
    }
}

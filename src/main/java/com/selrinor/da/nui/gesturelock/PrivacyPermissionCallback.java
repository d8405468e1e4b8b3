/*
 * Handles the installed-app permission result for AppSelectCallback's dialog. A grant reloads the
 * dialog list from buildDefaultAppInfos and starts a VMFU sync through ThreadUtil.execute; a
 * denial does nothing.
 */
package com.selrinor.da.nui.gesturelock;

import com.selrinor.da.nui.util.VMFU;
import com.galtenor.kxqp.util.PermissionListeners;
import com.galtenor.kxqp.util.ThreadUtil;

public class PrivacyPermissionCallback implements PermissionListeners.PermissionCallback {
    public final AppSelectCallback callback;

    public PrivacyPermissionCallback(AppSelectCallback hole) {
        this.callback = hole;
    }

    @Override
    public void onGranted() {
        callback.dialog.setAppList(callback.presenter.buildDefaultAppInfos());
        ThreadUtil.execute(this::initVmAfterPrivacy);
    }

    @Override
    public void onDenied() {
    }

    private void initVmAfterPrivacy() {
        VMFU.getInstance(callback.presenter.context).startSync();
    }
}

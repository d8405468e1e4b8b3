/*
 * Routes each AddAppDialog event to CommAppPresenter. Every handler except onAddOther dismisses
 * the dialog first, then records that the add-app prompt was handled, adds one package, or adds
 * the whole chosen list. onAddOther leaves the dialog open and asks for the installed-app
 * permission; a grant refills this dialog.
 */
package com.selrinor.da.nui.gesturelock;

import appdialog.AddAppDialog;

import com.selrinor.da.nui.privacy.PermissionUtil;
import com.torsarix.nui.yhsuper.bean.AppInfoBean;

import java.util.List;

public class AppSelectCallback implements AddAppDialog.AddAppListener {
    public final CommAppPresenter presenter;
    public final AddAppDialog dialog;

    public AppSelectCallback(CommAppPresenter presenter, AddAppDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void onAppsChanged(List<AppInfoBean> list) {
        dialog.dismiss();
        presenter.markAddAppChecked(list);
    }

    @Override
    public void onAddOther() {
        PermissionUtil.showInstalledAppListDialog(presenter.context, new PrivacyPermissionCallback(this));
    }

    @Override
    public void onAddApp(AppInfoBean bean) {
        dialog.dismiss();
        presenter.addFirstItem(bean);
    }

    @Override
    public void onClose(List<AppInfoBean> list) {
        dialog.dismiss();
        presenter.markAddAppChecked(list);
    }

    @Override
    public void onAddAll(List<AppInfoBean> list) {
        dialog.dismiss();
        presenter.addAppsFromDialog(list);
    }
}

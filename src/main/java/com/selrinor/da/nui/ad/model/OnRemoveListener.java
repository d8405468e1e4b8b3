package com.selrinor.da.nui.ad.model;

/**
 * Told when the user confirms the remove dialog.
 */
public interface OnRemoveListener {
    void remove();
}

package com.selrinor.da.nui.ad.model;

/**
 * Told by PrivateSpaceDragGridView when a drag starts, so that the screen can show its top bar.
 */
public interface TopViewListener {
    void onTopViewChanged(boolean show);
}

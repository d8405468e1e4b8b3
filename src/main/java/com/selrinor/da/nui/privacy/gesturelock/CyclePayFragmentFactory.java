package com.selrinor.da.nui.privacy.gesturelock;

import androidx.fragment.app.Fragment;

/**
 * Makes the fragment of the auto-renewal management screen (CyclePayManagerActivity).
 */
public class CyclePayFragmentFactory {

    public Fragment createFragment() {
        return new CyclePayFragment();
    }
}

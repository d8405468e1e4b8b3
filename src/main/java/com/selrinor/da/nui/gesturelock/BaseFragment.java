package com.selrinor.da.nui.gesturelock;

import androidx.fragment.app.Fragment;

/**
 * Base of the main screen's tab fragments. The host activity offers back presses to the shown tab
 * first through handleBackPressed.
 */
public class BaseFragment extends Fragment {

    /**
     * Returns true when the fragment has used the back press itself, so the activity does not go
     * on with its own back handling.
     */
    public boolean handleBackPressed() {
        return false;
    }
}

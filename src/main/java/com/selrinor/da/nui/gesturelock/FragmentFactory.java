/*
 * Lazily builds and caches the two tab fragments in one shared factory: position 0 gives a
 * MainFragment and position 1 a UserCenterFragment. Later calls for the same position return that
 * same object until clear drops both.
 */
package com.selrinor.da.nui.gesturelock;

import com.selrinor.da.nui.ui.MainFragment;

import ui.usercenter.UserCenterFragment;

public class FragmentFactory {

    public static FragmentFactory instance;

    public BaseFragment mainFragment;
    public BaseFragment settingsFragment;

    private FragmentFactory() {
    }

    public static FragmentFactory getInstance() {
        if (instance == null) {
            synchronized (FragmentFactory.class) {
                if (instance == null) {
                    instance = new FragmentFactory();
                }
            }
        }
        return instance;
    }

    public BaseFragment getFragment(int position) {
        BaseFragment fragment = null;
        // Any position other than 0 or 1 falls through the switch and returns null.
        switch (position) {
            case 0:
                if (mainFragment == null) {
                    fragment = mainFragment = new MainFragment();
                } else {
                    fragment = mainFragment;
                }
                break;
            case 1:
                if (settingsFragment == null) {
                    fragment = settingsFragment = new UserCenterFragment();
                } else {
                    fragment = settingsFragment;
                }
                break;
        }
        return fragment;
    }

    public void clear() {
        // After clear, the next getFragment call builds new fragments; fragments already handed
        // out are left as they are.
        mainFragment = null;
        settingsFragment = null;
    }
}

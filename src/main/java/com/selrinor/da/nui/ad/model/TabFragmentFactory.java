/*
 * Process-wide singleton that lazily creates and caches one fragment per tab position: 0 for the
 * main tab and 1 for the personal tab. Any other position returns null. clear drops both cached
 * fragments so the next request builds fresh ones.
 */
package com.selrinor.da.nui.ad.model;

import com.selrinor.da.nui.ui.MainFragment;

public class TabFragmentFactory {

    private static TabFragmentFactory instance;

    private TabFragment mainFragment;
    private TabFragment secondaryFragment;

    private TabFragmentFactory() {
    }

    public static TabFragmentFactory getInstance() {
        if (instance == null) {
            synchronized (TabFragmentFactory.class) {
                if (instance == null) {
                    instance = new TabFragmentFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Example: calling getFragment(1) twice returns the same MineFragment until clear is called,
     * while getFragment(2) returns null.
     */
    public TabFragment getFragment(int position) {
        TabFragment tabFragment = null;
        switch (position) {
            case 0:
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                }
                tabFragment = mainFragment;
                break;
            case 1:
                if (secondaryFragment == null) {
                    secondaryFragment = new MineFragment();
                }
                tabFragment = secondaryFragment;
                break;
            default:
                break;
        }
        return tabFragment;
    }

    public void clear(){
        mainFragment = null;
        secondaryFragment = null;
    }
}

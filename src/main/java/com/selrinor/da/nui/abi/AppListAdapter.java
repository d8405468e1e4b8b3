/*
 * Abstract BaseAdapter base for lists of GaltenorAppInfo items that holds a MainFragment
 * reference; adding items, refreshing, uninstalling and the change listener default to doing
 * nothing or returning null until a subclass overrides them.
 */
package com.selrinor.da.nui.abi;

import android.widget.BaseAdapter;

import com.selrinor.da.nui.ui.MainFragment;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;

import java.util.List;

public abstract class AppListAdapter extends BaseAdapter {
    public MainFragment mFragment;
    public void addList(List<GaltenorAppInfo> list){};
    public DataChangeListener getDataChangeListener(){
        return null;
    }
    public void notifyData(){};
    public void uninstallApp(GaltenorAppInfo info){};

    public MainFragment getmFragment() {
        return mFragment;
    }

    public void setmFragment(MainFragment mFragment) {
        this.mFragment = mFragment;
    }
}

/*
 * Builds the two bottom tab bar entries: index 0 is the dual-app tab and index 1 is the personal
 * tab. Both use grey normal text and the toolbar colour when selected.
 */
package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.graphics.Color;

import com.android.app.resource.R;
import com.selrinor.da.nui.privacy.ConfigStore;
import com.selrinor.da.nui.privacy.VersionHelper;
import com.selrinor.da.nui.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import app.tabbar.TabBarBean;

public class TabMenuBuilder {
    public Context context;

    public TabMenuBuilder(MainActivity context) {
        this.context = context;
    }

    public List<TabBarBean> buildItems() {
        List<TabBarBean> list = new ArrayList<>();
        list.add(new TabBarBean(0, "双开应用", R.drawable.multi_normal,
                R.drawable.multi_selected,
                Color.parseColor("#9B9B9B"),
                context.getResources().getColor(R.color.app_toolbar), false));
        int localVersion = VersionHelper.getInstance(context).getVersionCode();
        // The stored mVerCose defaults to "0", so with nothing stored this is false. For example,
        // a stored 12 against an installed 11 gives true.
        boolean hasNewVersion = Integer.parseInt(ConfigStore.getInstance(context).getString("mVerCose", "0")) > localVersion;
        TabBarBean centerItem;
        // The last argument is true only when the stored isNewVersion flag is set and the stored
        // code is higher than the installed one.
        centerItem = new TabBarBean(1, "我的", R.drawable.center_normal,
                R.drawable.center_selected,
                Color.parseColor("#9B9B9B"),
                context.getResources().getColor(R.color.app_toolbar), ConfigStore.getInstance(context).getBoolean("isNewVersion", false)&&hasNewVersion);
        list.add(centerItem);

        return list;
    }

    /**
     * Creates a ClickTracker for the context and has it print every recorded click; no dialog is
     * built here.
     */
    public void showDialog() {
        new ClickTracker(context).printAllClicks();
    }
}

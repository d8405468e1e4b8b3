/*
 * Builds the two bottom navigation items: a dual-app tab with id 0 and a personal tab with id 1.
 * Whether the second tab shows its badge depends on two stored preferences and the installed
 * version code. The provider also shows a prompt dialog on the activity passed to its constructor.
 */
package com.selrinor.da.nui.ad.model;

import android.content.Context;
import android.graphics.Color;

import com.android.app.resource.R;
import com.selrinor.da.nui.abi.PrefsHelper;
import com.selrinor.da.nui.abi.ChannelInfo;
import com.selrinor.da.nui.ui.MainActivity;
import com.torsarix.nui.common.bean.NavItem;

import java.util.ArrayList;
import java.util.List;

public class NavItemsProvider {

    private Context context;
    public NavItemsProvider(MainActivity activity){
        this.context = activity;
    }

    public void showPrompt(){
        new PromptDialog(this.context).show();
    }

    public List<NavItem> buildNavItems() {
        List<NavItem> navItems = new ArrayList<>();
        //双开应用
        NavItem navItem1 = new NavItem(0, "双开应用", R.drawable.multi_normal,R.drawable.multi_selected,
                Color.parseColor("#9B9B9B"), context.getResources().getColor(R.color.app_toolbar), false);

        navItems.add(navItem1);
        //我的设置
        int vercode = ChannelInfo.getInstance(context).getVersionCode();
        // True only when the stored "mVerCose" string parses to a number above the installed
        // version code, e.g. stored "120" against 118. A missing key falls back to "0" and gives
        // false, while a non-numeric stored value throws NumberFormatException.
        boolean isFindVersion = Integer.parseInt(PrefsHelper.getInstance(context).getString("mVerCose", "0")) > vercode;
        NavItem navItem5 = new NavItem(1, "我的", R.drawable.center_normal,R.drawable.center_selected,
                        Color.parseColor("#9B9B9B"), context.getResources().getColor(R.color.app_toolbar),
                        PrefsHelper.getInstance(context).getBoolean("isNewVersion", false) && isFindVersion);
        navItems.add(navItem5);
        return navItems;
    }
}
